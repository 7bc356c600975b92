/*
 * Applies broadcasting state-change events to the screen state.
 */
package org.galtalin.sportgame.lite.impl.presentation

import broadcasting.BroadcastingServiceEvent
import broadcasting.StateChangedEvent

internal suspend fun GameLiteViewModel.observeBroadcastingServiceEventsStream(
    data: BroadcastingServiceEvent
) {
    // Only StateChangedEvent is applied; every other event type is ignored.
    when (data) {
        is StateChangedEvent -> {
            stateHolder.x { state -> applyBroadcastingEvent(state, data) }
        }

        else -> {}
    }
}
