/*
 * Maps broadcasting stream events onto navigation state. Service start and service stop both reset
 * the current tab to GAME_BOARD and persist it, while broadcasting start and stop events are
 * ignored.
 */
package org.galtalin.sportgame.lite.impl.presentation

import broadcasting.BroadcastingStartedEvent
import broadcasting.BroadcastingStoppedEvent
import broadcasting.BroadcastingStreamEvent
import broadcasting.ServiceStartedEvent
import broadcasting.ServiceStoppedEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.lite.impl.presentation.models.NavigationTabType

internal fun GameLiteViewModel.handleBroadcastingStreamEvent(event: BroadcastingStreamEvent) {
    when (event) {
        ServiceStoppedEvent -> {
            updateGameBoardTab()
        }

        ServiceStartedEvent -> {
            updateGameBoardTab()
        }

        BroadcastingStartedEvent, BroadcastingStoppedEvent -> Unit
    }
}

/**
 * MutableStateFlow.update may rerun this lambda if the state changes concurrently, so the tab can
 * be saved more than once, each time as GAME_BOARD.
 */
private fun GameLiteViewModel.updateGameBoardTab() {
    (stateHolder.b as MutableStateFlow<GameLiteState>).update { state ->
        state.copy(currentNavigationTab = NavigationTabType.GAME_BOARD).also {
            savedStateHandle.save(it.currentNavigationTab, "KEY_CURRENT_NAVIGATION_TAB")
        }
    }
}
