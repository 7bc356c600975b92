/*
 * Shows the video window's controls, suspends for the control panel's auto-hide delay, then hides
 * them again, so the calling coroutine stays busy for the whole delay.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.window_screen

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import timeout.BroadcastingTimeoutConfig
import org.galtalin.game_broadcasting.impl.presentation.views.GameBroadcastingControlPanelView

class GameVideoWindowScreenOnVideoContainerClick(
    private val viewModel: GameVideoWindowScreenViewModel
) {

    suspend operator fun invoke() {
        viewModel.state.update {
            it.copy(isControlsVisible = true)
        }

        // Controls hide again once the control panel's auto-hide delay has passed
        delay(BroadcastingTimeoutConfig.toMillis(GameBroadcastingControlPanelView.AUTO_HIDE_DELAY_MS))

        // If the coroutine is cancelled during the delay, this hide step never runs and the
        // controls stay visible.
        viewModel.state.update {
            it.copy(isControlsVisible = false)
        }
    }
}
