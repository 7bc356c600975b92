package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component

import tictactoe.BoardAnimationsController

/**
 * Runs the winning animation once all nine cells have been shown.
 */
suspend fun waitForBoardAnimation(animate: Boolean, controller: BoardAnimationsController) {
    // Nine is the full 3×3 board; >= still fires if extra showups are counted.
    if (animate &&
        controller.shownCellCount.intValue >= 9 &&
        controller.isIdle()
    ) {
        handleWinningAnimation(controller)
    }
}
