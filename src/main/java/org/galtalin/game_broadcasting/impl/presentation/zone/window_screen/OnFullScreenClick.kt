package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import org.galtalin.game_broadcasting.api.presentation.models.BroadcastingZoneLandscapeParams

import zone_models.FullScreenZoneAction

/**
 * Sends the full-screen action, opens the landscape broadcasting screen with
 * [BroadcastingZoneLandscapeParams] built from the UI state, then emits [ZoneViewEvent.NavigateOut].
 */
internal suspend fun GameZoneWindowScreenViewModel.onFullScreenClick() {
    // The action call completes before the UI state is read and navigation starts.
    zoneActionUseCase(FullScreenZoneAction)

    // One snapshot of the UI state is taken; later updates do not change the params.
    uiState.value.let {
        with(it) {
            broadcastingNavigator.goToLandscapeGameBroadcasting(
                BroadcastingZoneLandscapeParams(
                    frontUrl,
                    quality,
                    backUrl,
                    sportImageUrl,
                    true,
                )
            )
        }
    }

    // The tryEmit result is ignored, so nothing retries the event if it is not accepted.
    events.tryEmit(ZoneViewEvent.NavigateOut)
}
