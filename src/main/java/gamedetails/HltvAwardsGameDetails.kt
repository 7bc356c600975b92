/*
 * Holds one game's championship, title and sport with its awards, each a bet id, a name and a
 * coefficient.
 */
package gamedetails

data class HltvAwardsGameDetails(val gameId: Long, val champId: Long, val champName: String, val title: String, val sportId: Long, val awards: List<Award>) {
    data class Award(val betId: Long, val name: String, val coef: Double)
}
