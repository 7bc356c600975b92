/*
 * Replaces the aggregator promo games state with an Error state that holds no promo.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.AggregatorPromoGamesState
import topmodel.Error

internal suspend fun DynamicTopViewModel.loadAggregatorPromoGamesError(throwable: Throwable) {
    updateState(AggregatorPromoGamesState(Error, null))
}
