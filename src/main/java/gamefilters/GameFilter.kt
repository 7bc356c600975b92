package gamefilters

/** A sub-game chip of the lite game screen: [id] is the sub-game that it opens. */
open class GameFilter(val id: Long, val name: String)

/** The game itself. */
class MainGameFilter(id: Long, name: String) : GameFilter(id, name)

/** The game's default sub-game ("Match"). */
class DefaultGameFilter(id: Long, name: String) : GameFilter(id, name)
