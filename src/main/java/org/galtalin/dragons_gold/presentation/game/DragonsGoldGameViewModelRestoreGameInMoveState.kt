/*
 * Rebuilds the in-move view after a restore: reads the currency and held state, emits them as a
 * restore event, and sets the matching restore animation.
 */
package org.galtalin.dragons_gold.presentation.game

import gamestate.CellMoveEvent
import gamestate.RestoreCellInMoveEvent
import org.galtalin.dragons_gold.presentation.models.DragonsGoldGameAnimationType

internal suspend fun DragonsGoldGameViewModel.runRestoreGameInMoveState() {
    val currency = balanceCurrencyUseCase.execute()
    val gameState = gameStateHolder.state
    eventFlow.value = RestoreCellInMoveEvent(
        CellMoveEvent(currency, gameState)
    )
    animationLiveData.value = DragonsGoldGameAnimationType.RESTORE_CELL_IN_MOVE
}
