// Stand-in for the game broadcasting service (the video and zone player running in the
// background): its running state, its player events, its start and stop events and its player-state events.
package stubs.sportgame

import broadcasting.BroadcastingEvent
import broadcasting.BroadcastingServiceEvent
import broadcasting.BroadcastingStreamEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class BroadcastingServiceStub {
    val running = MutableStateFlow(false)
    val runningOff = MutableStateFlow(false)
    val events = MutableSharedFlow<BroadcastingEvent>(extraBufferCapacity = 8)
    val streamEvents = MutableSharedFlow<BroadcastingStreamEvent>(extraBufferCapacity = 8)
    val serviceEvents = MutableSharedFlow<BroadcastingServiceEvent>(extraBufferCapacity = 8)
}
