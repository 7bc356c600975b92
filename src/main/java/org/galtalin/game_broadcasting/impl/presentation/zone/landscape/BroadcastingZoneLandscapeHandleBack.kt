/*
 * A back press in the landscape zone only sends BroadcastingStoppedEvent to the zone event use
 * case.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.landscape

import events.BroadcastingStoppedEvent

class BroadcastingZoneLandscapeHandleBack(
    private val viewModel: BroadcastingZoneLandscapeViewModel,
) {

    suspend operator fun invoke() {
        viewModel.zoneEventUseCase(BroadcastingStoppedEvent)
    }
}
