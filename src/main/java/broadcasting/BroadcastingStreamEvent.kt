package broadcasting

/** Start and stop of the broadcast and of the broadcasting service. */
sealed interface BroadcastingStreamEvent

data object BroadcastingStartedEvent : BroadcastingStreamEvent

data object BroadcastingStoppedEvent : BroadcastingStreamEvent

data object ServiceStartedEvent : BroadcastingStreamEvent

data object ServiceStoppedEvent : BroadcastingStreamEvent
