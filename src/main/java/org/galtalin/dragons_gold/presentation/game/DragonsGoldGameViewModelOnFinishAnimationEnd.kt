/*
 * Waits, then publishes a game-state event for the selected cell from the held state, and switches
 * the animation to revealing result cells.
 */
package org.galtalin.dragons_gold.presentation.game

import gamestate.CellMoveEvent
import gamestate.GameStateEvent
import kotlinx.coroutines.delay
import org.galtalin.dragons_gold.presentation.models.DragonsGoldGameAnimationType
import org.galtalin.uikit.utils.debounce.Interval

internal suspend fun DragonsGoldGameViewModel.runFinishAnimationEnd() {
    delay(Interval.INTERVAL_500.delay)

    val getState = gameStateHolder.state
    eventFlow.value = GameStateEvent(CellMoveEvent(selectedCellId, getState))

    // The same state object feeds both the event and the reveal.
    animationLiveData.value = DragonsGoldGameAnimationType.SHOW_RESULT_CELLS
    showResultCells(getState)
}
