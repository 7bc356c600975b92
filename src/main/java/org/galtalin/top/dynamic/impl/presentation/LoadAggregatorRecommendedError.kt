/*
 * Replaces the aggregator recommended state with an Error state that carries no items.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.AggregatorRecommendedState
import topmodel.Error

internal suspend fun DynamicTopViewModel.loadAggregatorRecommendedError(throwable: Throwable) {
    updateState(AggregatorRecommendedState(Error))
}
