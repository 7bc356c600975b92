package screenmode

/** The zone broadcast asks the game screen to show it in full screen. */
object FullScreenEvent
