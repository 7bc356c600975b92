/*
 * Tapping the video shows the controls, then hides them after the control panel's auto-hide
 * timeout.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timing.BroadcastingTimeoutConfig
import org.galtalin.game_broadcasting.impl.presentation.views.GameBroadcastingControlPanelView

internal fun GameVideoViewModel.onVideoContainerClick() {
    viewModelScope.launch {
        state.update { it.copy(showControls = true) }
        // BroadcastingTimeoutConfig converts the timeout to milliseconds. If viewModelScope is
        // cancelled during this delay, the hide step never runs.
        delay(BroadcastingTimeoutConfig.toMillis(GameBroadcastingControlPanelView.AUTO_HIDE_CONTROLS_TIMEOUT))
        state.update { it.copy(showControls = false) }
    }
}
