/*
 * Reads the current currency and the held game state, wraps them in a cell-in-move event, and sets
 * the cell-in-move animation.
 */
package org.galtalin.dragons_gold.presentation.game

import gamestate.CellInMoveEvent
import gamestate.CellMoveEvent
import org.galtalin.dragons_gold.presentation.models.DragonsGoldGameAnimationType

internal suspend fun DragonsGoldGameViewModel.runMoveAnimationEnd() {
    val currentCurrency = balanceCurrencyUseCase.execute()
    val gameState = gameStateHolder.state
    eventFlow.value = CellInMoveEvent(
        CellMoveEvent(
            currentCurrency,
            gameState
        )
    )
    // The event is published before the animation type changes.
    animationLiveData.value = DragonsGoldGameAnimationType.CELL_IN_MOVE
}
