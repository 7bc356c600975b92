/*
 * Collects broadcast state and derives the selected navigation and broadcasting tabs from it. A
 * launched broadcast with video available forces the broadcast and video tabs and marks the
 * broadcast as launched. Otherwise the tabs follow screenParams.gameBroadcastType: VIDEO or ZONE
 * opens the broadcast tab, and any other type keeps the current tabs. In both cases the new
 * broadcast state is stored, and both tabs are written through savedStateHandle.f under fixed
 * keys.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.lite.impl.presentation.models.BroadcastingTabType
import org.galtalin.sportgame.lite.impl.presentation.models.NavigationTabType
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType

internal suspend fun GameLiteViewModel.observeGameBroadcast() {
    gameBroadcastUseCase.observeBroadcast().collect { broadcastState ->
        if (broadcastState.isLaunched && broadcastState.isVideoAvailable) {
            store.b.update {
                val newState = it.copy(
                    navigationTab = NavigationTabType.BROADCAST,
                    broadcastingTab = BroadcastingTabType.VIDEO,
                    isBroadcastLaunched = true,
                    gameBroadcast = broadcastState
                )
                // Selected tabs are kept in the saved state
                savedStateHandle.f(newState.navigationTab, "KEY_CURRENT_NAVIGATION_TAB")
                savedStateHandle.f(newState.broadcastingTab, "KEY_BROADCASTING_TAB")
                newState
            }
        } else {
            // This branch leaves isBroadcastLaunched unchanged, so a value set earlier stays.
            store.b.update {
                // For example, ZONE gives the BROADCAST navigation tab together with the ZONE
                // broadcasting tab.
                val tab = when (screenParams.gameBroadcastType) {
                    GameBroadcastType.VIDEO -> NavigationTabType.BROADCAST
                    GameBroadcastType.ZONE -> NavigationTabType.BROADCAST
                    else -> it.navigationTab
                }
                val broadcastTab = when (screenParams.gameBroadcastType) {
                    GameBroadcastType.VIDEO -> BroadcastingTabType.VIDEO
                    GameBroadcastType.ZONE -> BroadcastingTabType.ZONE
                    else -> it.broadcastingTab
                }
                val newState = it.copy(
                    navigationTab = tab,
                    broadcastingTab = broadcastTab,
                    gameBroadcast = broadcastState
                )
                savedStateHandle.f(newState.navigationTab, "KEY_CURRENT_NAVIGATION_TAB")
                savedStateHandle.f(newState.broadcastingTab, "KEY_BROADCASTING_TAB")
                newState
            }
        }
    }
}
