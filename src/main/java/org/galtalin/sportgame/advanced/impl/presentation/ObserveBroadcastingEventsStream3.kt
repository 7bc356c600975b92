/*
 * Applies broadcasting stream events to view-model state through updateState. The broadcasting
 * start and stop events pulse their flag: the flag is cleared, the coroutine suspends for 50 ms,
 * and then the flag is set true. The matching handled flag stays false through both writes. The
 * service start and stop events only clear the flag and its handled flag.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.delay
import broadcasting.BroadcastingStreamEvent
import broadcasting.ServiceStoppedEvent
import broadcasting.ServiceStartedEvent
import broadcasting.BroadcastingStartedEvent
import broadcasting.BroadcastingStoppedEvent

internal suspend fun GameAdvancedViewModel.observeBroadcastingEventsStream(
    event: BroadcastingStreamEvent,
) {
    when (event) {
        BroadcastingStartedEvent -> {
            updateState {
                it.copy(
                    isBroadcastingStarted = false,
                    isBroadcastingStartedHandled = false
                )
            }
            // Clearing the flag first and then pausing means a flag left true by an earlier event
            // still goes false and then true, so the repeated event is not hidden as an unchanged
            // value.
            delay(50)
            updateState {
                it.copy(
                    isBroadcastingStarted = true,
                    isBroadcastingStartedHandled = false
                )
            }
        }

        BroadcastingStoppedEvent -> {
            updateState {
                it.copy(
                    isBroadcastingStopped = false,
                    isBroadcastingStoppedHandled = false
                )
            }
            delay(50)
            updateState {
                it.copy(
                    isBroadcastingStopped = true,
                    isBroadcastingStoppedHandled = false
                )
            }
        }

        ServiceStartedEvent -> {
            updateState {
                it.copy(
                    isBroadcastingStarted = false,
                    isBroadcastingStartedHandled = false
                )
            }
        }

        ServiceStoppedEvent -> {
            updateState {
                it.copy(
                    isBroadcastingStopped = false,
                    isBroadcastingStoppedHandled = false
                )
            }
        }
    }
}
