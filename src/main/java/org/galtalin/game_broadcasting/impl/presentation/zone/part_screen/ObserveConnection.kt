/*
 * Once connected, clears the connection error flag and shows loading; disconnection leaves the
 * state unchanged.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.part_screen

import kotlinx.coroutines.flow.update

suspend fun GameZoneViewModel.observeConnection(connected: Boolean) {
    if (!connected) return
    state.update { it.copy(isLoading = true, isConnectionError = false) }
}
