/*
 * Actions that carry loaded aggregator data: categories, an optional promo provider and
 * recommended product ids.
 */
package aggregatoraction

import aggregatormodel.AggregatorCategory
import aggregatormodel.AggregatorProvider

data class CategoriesLoadedAction(val categories: List<AggregatorCategory>)

data class PromoProviderLoadedAction(val provider: AggregatorProvider?)

data class RecommendedLoadedAction(val productIds: List<Long>)
