package gameresult

import betcontent.BetModel

/** A sport game of the live or line feed, with the bets of its [markets] and its [start] (epoch ms). */
data class SportGame(
    val id: Long,
    val title: String,
    val live: Boolean,
    val stream: Boolean = false,
    val cyber: Boolean = false,
    val sportId: Long = 0,
    val markets: List<BetModel> = emptyList(),
    val start: Long = 0,
)

/** What a load of live or line games gave. */
sealed interface GameLineResult

data object LineFailure : GameLineResult

/** The load failed after the section had shown [games]. */
data class LineFailureWithData(val games: List<SportGame>?) : GameLineResult

data object LineEmpty : GameLineResult

data class LineSuccess(val games: List<SportGame>) : GameLineResult
