/*
 * Shows the broadcast controls on a video tap, then hides them after a suspended wait; cancelling
 * the coroutine during that wait skips the hide.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.part_screen

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import durations.toMillis
import org.galtalin.game_broadcasting.impl.presentation.views.GameBroadcastingControlPanelView

suspend fun GameZoneViewModel.onVideoContainerClick() {
    state.update { it.copy(isBroadcastControlsVisible = true) }

    // Controls hide again after the control panel's delay
    delay(GameBroadcastingControlPanelView.VISIBLE_TIME_DELAY.toMillis())

    state.update { it.copy(isBroadcastControlsVisible = false) }
}
