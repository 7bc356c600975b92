package games

/** A game as the casino's card components show it. */
data class GameItem(val id: Long, val name: String)
