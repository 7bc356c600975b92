/*
 * A game card's favourite state, keyed by sport, game and item ids.
 */
package yi4

data class GameCardFavoriteItem(val sportId: Long, val gameId: Long, val isFavorite: Boolean, val itemId: Long, val subItemId: Long)
