package org.galtalin.game_broadcasting.impl.presentation.zone.landscape

import events.ServiceStartedEvent

class BroadcastingZoneLandscapeOnStopClick(
    private val viewModel: BroadcastingZoneLandscapeViewModel,
) {

    /**
     * Stop click only forwards ServiceStartedEvent; state is not changed.
     */
    suspend operator fun invoke() {
        viewModel.zoneEventUseCase(ServiceStartedEvent)
    }
}
