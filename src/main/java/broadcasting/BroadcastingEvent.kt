/*
 * Splits these events into a playing-state report, control events grouped under
 * BroadcastingControlEvent (pause and stop), and hide and full-screen requests.
 */
package broadcasting

/** What the broadcast player reports to the game screen. */
sealed interface BroadcastingEvent

data class BroadcastingStateEvent(val isPlaying: Boolean) : BroadcastingEvent

sealed interface BroadcastingControlEvent : BroadcastingEvent

data object PauseBroadcastingEvent : BroadcastingControlEvent

data object StopBroadcastingEvent : BroadcastingControlEvent

data object HideBroadcastingEvent : BroadcastingEvent

data object FullScreenBroadcastingEvent : BroadcastingEvent
