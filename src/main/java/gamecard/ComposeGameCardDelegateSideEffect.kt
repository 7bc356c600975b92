package gamecard

/** A game card asks to open its game. */
data class ComposeGameCardDelegateSideEffect(val gameId: Long, val title: String)
