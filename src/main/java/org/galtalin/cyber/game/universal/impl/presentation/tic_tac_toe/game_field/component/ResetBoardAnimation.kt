package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component

import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.model.AnimationState
import tictactoe.BoardAnimationsController

/**
 * Clears any transient animation state so a new round can start from a clean slate.
 */
fun resetBoardAnimation(controller: BoardAnimationsController, animate: Boolean) {
    // Same reset as the animate branch of applyBoardAnimationState, but cell values and board
    // visibility are left untouched.
    if (controller.isIdle() && animate) {
        controller.animationState.value = AnimationState.INITIAL
        controller.animationStep.intValue = 0
        controller.isRoundStarted.value = true
        controller.isWinningVisible.value = false
        controller.shownCellCount.intValue = 0
    }
}
