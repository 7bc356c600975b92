/*
 * Turns each broadcasting event into a state change sent through the view model's state holder.
 * State events are reduced by the view model itself. Pause, stop, hide and full-screen events each
 * map to their own transformation of the state. Every branch gives sendEvent a function of the
 * state rather than a finished state, so each change is computed from the state the holder
 * supplies.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import broadcasting.BroadcastingControlEvent
import broadcasting.BroadcastingEvent
import broadcasting.BroadcastingStateEvent
import broadcasting.FullScreenBroadcastingEvent
import broadcasting.HideBroadcastingEvent
import broadcasting.PauseBroadcastingEvent
import broadcasting.StopBroadcastingEvent

internal class ObserveBroadcastingEventsAction(private val viewModel: GameAdvancedViewModel) {
    suspend operator fun invoke(it: BroadcastingEvent) {
        val stateHolder = viewModel.stateHolder

        // State and control events are matched by type, while hide and full-screen events are
        // compared by equality with single instances.
        when (it) {
            is BroadcastingStateEvent -> {
                stateHolder.sendEvent { state -> viewModel.reduceBroadcastingEvent(state, it) }
            }

            is BroadcastingControlEvent -> when (it) {
                // Pause and stop are matched by equality inside the control branch.
                PauseBroadcastingEvent -> {
                    stateHolder.sendEvent { state -> state.pauseBroadcasting() }
                }

                StopBroadcastingEvent -> {
                    stateHolder.sendEvent { state -> state.stopBroadcasting() }
                }
            }

            HideBroadcastingEvent -> {
                stateHolder.sendEvent { state -> state.hideBroadcasting() }
            }

            FullScreenBroadcastingEvent -> {
                stateHolder.sendEvent { state -> state.showBroadcastingFullScreen() }
            }
        }
    }
}
