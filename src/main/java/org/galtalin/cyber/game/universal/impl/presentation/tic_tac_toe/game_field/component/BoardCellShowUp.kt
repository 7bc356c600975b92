/*
 * No-argument callback that adds one to the controller's shownCellCount each time it is invoked.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component

import tictactoe.BoardAnimationsController

/**
 * Signals that one more cell has been shown.
 */
internal class BoardCellShowUp(private val receiver: BoardAnimationsController) : () -> Unit {
    override fun invoke() {
        // The count rises only while the controller is idle; calls made at other times are
        // dropped.
        if (receiver.isIdle()) {
            receiver.shownCellCount.intValue =
                receiver.shownCellCount.intValue + 1
        }
    }
}
