package lolinfo

/** Each pair holds the first and the second team's value. */
data class LolStatistic(
    val gold: Pair<Int, Int>,
    val kills: Pair<Int, Int>,
    val dragons: Pair<Int, Int>,
    val towers: Pair<Int, Int>,
    val barons: Pair<Int, Int>,
)

/** A LoL game's statistic and the items bought in it. */
data class LolGameInfo(val statistic: LolStatistic, val items: List<String>) {
    companion object {
        private val NONE = 0 to 0

        fun empty() = LolGameInfo(LolStatistic(NONE, NONE, NONE, NONE, NONE), emptyList())
    }
}
