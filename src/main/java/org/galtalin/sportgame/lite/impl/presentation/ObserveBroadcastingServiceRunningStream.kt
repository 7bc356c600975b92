/*
 * Switches the current navigation tab to GAME_BOARD and saves it whenever the broadcasting service
 * is reported running.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.lite.impl.presentation.models.NavigationTabType

internal fun GameLiteViewModel.onBroadcastingServiceRunningChanged(running: Boolean) {
    // A false value is ignored, so stopping the service keeps whatever tab was selected.
    if (running) {
        (stateHolder.b as MutableStateFlow<GameLiteState>).update { state ->
            state.copy(currentNavigationTab = NavigationTabType.GAME_BOARD).also {
                savedStateHandle.save(it.currentNavigationTab, "KEY_CURRENT_NAVIGATION_TAB")
            }
        }
    }
}
