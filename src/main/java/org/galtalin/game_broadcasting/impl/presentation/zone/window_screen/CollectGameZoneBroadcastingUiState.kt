package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.onEach

import org.galtalin.ui_core.utils.launchIn

/**
 * Starts collecting broadcasting state updates and applies each of them to the UI state.
 */
internal suspend fun GameZoneWindowScreenViewModel.collectGameZoneBroadcastingUiState() {
    // Every emitted state goes through observeGameZoneBroadcastingState, and each such call starts
    // its own connection collector.
    getGameZoneBroadcastingStreamUseCase()
        .onEach { state -> observeGameZoneBroadcastingState(state) }
        .launchIn(viewModelScope, Throwable::printStackTrace)
}
