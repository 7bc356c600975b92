package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component

import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.CellValueUiModel
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.model.AnimationState
import tictactoe.BoardAnimationsController

/**
 * Applies the incoming animation state to the internal state of the board.
 *
 * @param hasGameData  Whether new game data has arrived.
 * @param controller   The internal BoardAnimationsController to update.
 * @param lastRound    "Last round" flag.
 * @param animate      "Needs animation" flag.
 * @param values       Cell values to show.
 */
fun applyBoardAnimationState(
    hasGameData: Boolean,
    controller: BoardAnimationsController,
    lastRound: Boolean,
    animate: Boolean,
    values: Map<Int, List<CellValueUiModel>>,
) {
    // Does nothing without new data, or while the winning animation runs.
    if (!hasGameData || !controller.isIdle()) return

    // This flag is only ever set here, never cleared.
    if (lastRound) controller.isLastRoundVisible.value = true

    // Restarts the round: step and shown count drop to zero, so the nine-cell check in
    // waitForBoardAnimation counts this board afresh.
    if (animate) {
        controller.cellValues.value = values
        controller.isBoardVisible.value = true
        controller.animationState.value = AnimationState.INITIAL
        controller.animationStep.intValue = 0
        controller.isRoundStarted.value = true
        controller.isWinningVisible.value = false
        controller.shownCellCount.intValue = 0
    } else {
        controller.cellValues.value = values
        controller.isBoardVisible.value = false
    }
}
