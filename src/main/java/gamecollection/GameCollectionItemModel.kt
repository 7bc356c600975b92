package gamecollection

/** A game tile of a menu's game collection. */
data class GameCollectionItemModel(val gameId: Long, val title: String) {
    val id: Long get() = gameId
}
