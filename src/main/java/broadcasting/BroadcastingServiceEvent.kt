package broadcasting

/** What the broadcasting service reports about its player. */
interface BroadcastingServiceEvent

data class StateChangedEvent(val isPlaying: Boolean) : BroadcastingServiceEvent
