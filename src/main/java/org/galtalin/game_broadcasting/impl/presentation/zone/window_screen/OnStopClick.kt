package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import zone_models.StopZoneAction

/**
 * Sends the stop action, then emits [ZoneViewEvent.NavigateOut].
 */
internal suspend fun GameZoneWindowScreenViewModel.onStopClick() {
    // The stop action completes before NavigateOut is emitted.
    zoneActionUseCase(StopZoneAction)
    events.tryEmit(ZoneViewEvent.NavigateOut)
}
