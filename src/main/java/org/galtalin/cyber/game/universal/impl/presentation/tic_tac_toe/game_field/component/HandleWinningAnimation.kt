/*
 * Runs the winning phase by writing controller state that TicTacToeBoard reads.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component

import kotlinx.coroutines.delay
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.model.AnimationState
import tictactoe.BoardAnimationsController

/** Shows the winning line, if the board has one, and pulses it [WINNING_PULSES] times. */
suspend fun handleWinningAnimation(controller: BoardAnimationsController) {
    if (controller.cellValues.value.values.none { row -> row.any { it.winning } }) return
    controller.animationState.value = AnimationState.WINNING
    controller.isWinningVisible.value = true
    // Each 300 ms tick flips the parity of animationStep, which TicTacToeBoard turns into a 1.3 or
    // 1 scale on winning cells.
    repeat(WINNING_PULSES) {
        delay(WINNING_PULSE_MS)
        controller.animationStep.intValue++
    }
    controller.animationState.value = AnimationState.FINISHED
}

private const val WINNING_PULSES = 3
private const val WINNING_PULSE_MS = 300L
