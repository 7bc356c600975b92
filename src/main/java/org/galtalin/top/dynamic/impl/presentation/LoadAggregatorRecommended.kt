/*
 * Reports the product ids of all recommended items, flattened into one list, to udfDelegate; for
 * example, ids [1, 2] and [3] become [1, 2, 3]. It then stores the items mapped to UI models as
 * content, or an Empty state.
 */
package org.galtalin.top.dynamic.impl.presentation

import aggregatoraction.RecommendedLoadedAction
import aggregatormodel.RecommendedItem
import topmapper.toUiModel
import topmodel.AggregatorRecommendedState
import topmodel.ContentState
import topmodel.Empty

internal suspend fun DynamicTopViewModel.loadAggregatorRecommended(landings: List<RecommendedItem>) {
    udfDelegate.onAction(RecommendedLoadedAction(landings.map { it.productId }.flatten()))
    val state = if (landings.isNotEmpty()) AggregatorRecommendedState(ContentState, landings.map { it.toUiModel() })
    else AggregatorRecommendedState(Empty)
    updateState(state)
}
