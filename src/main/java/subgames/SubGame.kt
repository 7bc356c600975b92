package subgames

/** A sub-game of a game screen: a period, a special bet set or a linked game. */
open class SubGame(val id: Long, val name: String, private val parentGameId: Long) {
    open fun gameId(): Long = parentGameId
}

/** A sub-game that is a game of its own, launched by its [gameId]. */
class LinkedSubGame(id: Long, name: String, val gameId: Long) : SubGame(id, name, gameId)

/** The special sub-game whose cached game is cleared before the main game is relaunched. */
class SpecialSubGame(id: Long, name: String, val gameId: Long) : SubGame(id, name, gameId)
