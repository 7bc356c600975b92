package eventcard

/** What a tap on an event card asks the screen to open. */
sealed interface ComposeGameCardDelegateSideEffect {
    data class OpenGame(val gameId: Long, val sportId: Long, val live: Boolean) : ComposeGameCardDelegateSideEffect

    data class OpenNotifications(val gameId: Long, val sportId: Long) : ComposeGameCardDelegateSideEffect
}
