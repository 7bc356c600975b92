/*
 * A favourite team, reduced to its numeric id.
 */
package favorites

data class FavoriteTeam(val id: Long)
