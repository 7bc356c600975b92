package broadcasting

/** How the game screen shows the broadcast when the player asks for full screen. */
enum class FullScreenMode { DEFAULT }
