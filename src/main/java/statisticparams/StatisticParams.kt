/*
 * Request parameters: ref, game id and language; teamChampParams passes all three through
 * unchanged.
 */
package statisticparams

data class StatisticParams(val ref: Int, val gameId: String, val lang: String) {
    companion object {
        fun teamChampParams(ref: Int, gameId: String, lang: String) = StatisticParams(ref, gameId, lang)
    }
}
