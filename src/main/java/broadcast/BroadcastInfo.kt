package broadcast

/** Whether the game has a broadcast ([isBroadcast]) and whether it may be shown ([isVisible]). */
data class BroadcastInfo(val isBroadcast: Boolean, val isVisible: Boolean)
