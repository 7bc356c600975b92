/*
 * Turns the loader on, copies the model's quality and URL fields into the UI state, then starts
 * collecting connectivity changes, passing each distinct value to observeConnection.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.plus

import org.galtalin.ui_core.utils.launchIn

import zone_models.ZoneBroadcastingModel

internal suspend fun GameZoneWindowScreenViewModel.observeGameZoneBroadcastingState(
    state: ZoneBroadcastingModel,
) {
    loader(true)
    // update applies the copy atomically, so fields not listed here, such as isOnline, keep their
    // current values.
    uiState.update {
        it.copy(
            quality = state.quality,
            backUrl = state.backUrl,
            frontUrl = state.frontUrl,
            sportImageUrl = state.sportImageUrl,
            websocketUrl = state.websocketUrl,
        )
    }

    // Connection changes are collected on the IO dispatcher
    internetConnectionProvider.isConnectedFlow
        .distinctUntilChanged()
        .onEach { isConnected -> observeConnection(isConnected) }
        .launchIn(viewModelScope + coroutineDispatchers.io, Throwable::printStackTrace)
}
