/*
 * Sets isOnline to true on a connected value; a disconnected value leaves the UI state unchanged.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import kotlinx.coroutines.flow.update

internal suspend fun GameZoneWindowScreenViewModel.observeConnection(isConnected: Boolean) {
    if (isConnected) {
        uiState.update {
            it.copy(
                isOnline = true
            )
        }
    }
}
