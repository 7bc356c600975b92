package ud5

/** A sub-game of the loaded game, as the bet map lists it. */
open class SubGame(val id: Long, val name: String)

/** A sub-game that the user keeps in favourites. */
class FavoriteSubGame(id: Long, name: String) : SubGame(id, name)
