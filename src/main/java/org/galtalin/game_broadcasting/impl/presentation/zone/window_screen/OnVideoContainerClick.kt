package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

import org.galtalin.game_broadcasting.impl.presentation.views.GameBroadcastingControlPanelView

/**
 * Handles control panel visibility when the video container is tapped.
 *
 * Makes the panel visible immediately and hides it again after
 * [GameBroadcastingControlPanelView.VISIBLE_TIME_DELAY].
 */
internal suspend fun GameZoneWindowScreenViewModel.onVideoContainerClick() {
    uiState.update { it.copy(showControlPanelVisible = true) }
    // If this coroutine is cancelled during the delay, the panel stays visible. Overlapping taps
    // each run their own timer.
    delay(GameBroadcastingControlPanelView.VISIBLE_TIME_DELAY.inWholeMilliseconds)
    uiState.update { it.copy(showControlPanelVisible = false) }
}
