/*
 * A card's bet content: one bet, a group of bets, or nothing. A BetModel's player id defaults to
 * 0.
 */
package betcontent

sealed interface BetContent

data class BetModel(val gameId: Long, val name: String, val betId: Long, val coef: Double, val param: Double, val playerId: Long = 0)

data class SingleBetContent(val bet: BetModel) : BetContent

data class GroupBetContent(val bets: List<BetModel>) : BetContent

data object EmptyBetContent : BetContent
