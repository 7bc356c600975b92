/*
 * A category's games together with the category's ids, name, location and part type.
 */
package ws

import org.galtalin.aggregator.api.model.Game

data class CategoryGames(val id: Long, val categoryName: String, val games: List<Game>, val location: Long, val partType: Long, val categoryId: Long)
