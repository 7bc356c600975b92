package tictactoe

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.CellValueUiModel
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.model.AnimationState

/** The tic-tac-toe field's row in the game list: the opponents and the rounds each has won. */
data class ErrorMessageEvent(val opponents: List<String>, val score: List<Int>)

/** The tic-tac-toe board's animation state: the cells' pulse-in, then the winning line. */
class BoardAnimationsController {
    val isLastRoundVisible = mutableStateOf(false)
    val isBoardVisible = mutableStateOf(false)
    val isRoundStarted = mutableStateOf(false)
    val isWinningVisible = mutableStateOf(false)
    val cellValues = mutableStateOf<Map<Int, List<CellValueUiModel>>>(emptyMap())
    val animationState = mutableStateOf(AnimationState.INITIAL)
    val animationStep = mutableIntStateOf(0)
    val shownCellCount = mutableIntStateOf(0)

    /** No winning animation is running. */
    fun isIdle(): Boolean = animationState.value != AnimationState.WINNING
}
