package aggregatormodel

import org.galtalin.aggregator.api.model.CategoryPartType

/** A casino game. */
data class AggregatorGame(val id: Long, val name: String)

/** A casino game on the top screen with the products (providers) that it belongs to. */
data class RecommendedItem(val aggregatorGame: AggregatorGame, val productId: List<Long>)

data class AggregatorProvider(val id: Long, val name: String)

/** The promoted provider and its games. */
data class PromoHolder(val provider: AggregatorProvider, val games: List<AggregatorGame>)

data class AggregatorCategory(val id: Long, val name: String, val partType: CategoryPartType)
