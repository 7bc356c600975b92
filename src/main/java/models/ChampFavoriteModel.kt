/*
 * Favourite championship identified by its id.
 */
package models

data class ChampFavoriteModel(val champId: Long)
