package org.galtalin.game_broadcasting.impl.presentation.zone.landscape

import zone_models.StopZoneAction

class BroadcastingZoneLandscapeOnStopClick(
    private val viewModel: BroadcastingZoneLandscapeViewModel,
) {

    /**
     * Stop click only forwards StopZoneAction; state is not changed.
     */
    suspend operator fun invoke() {
        viewModel.zoneEventUseCase(StopZoneAction)
    }
}
