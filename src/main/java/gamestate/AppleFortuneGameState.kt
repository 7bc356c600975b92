/*
 * Models an apple fortune game's state and the info a screen receives with it, which adds the
 * currency. The animation events carry that info, except loading, which carries none. A screen can
 * therefore tell a move in progress, a restored move and a result apart by the event's type.
 */
package gamestate

import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus

/** An apple fortune game: [choice] holds the apple picked in each row passed, [rottenApples] those rows' rotten ones. */
data class AppleFortuneGameState(
    val accountId: Long,
    val actionStep: Int,
    val bet: Double,
    val winSum: Double,
    val status: StatusBetEnum,
    val coefficient: Double,
    val coefficients: List<Double>,
    val choice: List<Int>,
    val rottenApples: List<Int>,
    val bonus: GameBonus,
    val possibleWins: List<Double>,
) {
    /**
     * The game is finished once the status is LOSE or any win has been credited. For example,
     * winSum 2.0 ends it whatever the status, while winSum 0 with another status keeps it going.
     */
    val isFinished: Boolean get() = status == StatusBetEnum.LOSE || winSum > 0
}

data class GameInfoModel(val currency: String, val state: AppleFortuneGameState)

sealed interface AppleFortuneAnimationEvent

data object LoadingState : AppleFortuneAnimationEvent

data class CellInMoveState(val info: GameInfoModel) : AppleFortuneAnimationEvent

data class RestoreCellInMoveState(val info: GameInfoModel) : AppleFortuneAnimationEvent

data class ShowResultState(val info: GameInfoModel) : AppleFortuneAnimationEvent
