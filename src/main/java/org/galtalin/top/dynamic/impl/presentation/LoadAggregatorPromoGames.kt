/*
 * Reports the promo's provider to udfDelegate, which receives null when promo is null, then stores
 * a content state holding the promo, or an Empty state without one.
 */
package org.galtalin.top.dynamic.impl.presentation

import aggregatoraction.PromoProviderLoadedAction
import aggregatormodel.PromoHolder
import topmodel.AggregatorPromoGamesState
import topmodel.ContentState
import topmodel.Empty

internal suspend fun DynamicTopViewModel.loadAggregatorPromoGames(promo: PromoHolder?) {
    udfDelegate.onAction(PromoProviderLoadedAction(promo?.provider))
    val state = if (promo != null) AggregatorPromoGamesState(ContentState, promo)
    else AggregatorPromoGamesState(Empty, null)
    updateState(state)
}
