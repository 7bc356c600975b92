/*
 * A favourite game's id paired with a timestamp value.
 */
package fs2

data class FavoriteGame(val id: Long, val timestamp: Long)
