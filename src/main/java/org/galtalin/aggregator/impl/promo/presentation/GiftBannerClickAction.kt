/*
 * Handles a gift banner click by setting pendingGameId in the favorites repository cache to -1.
 */
package org.galtalin.aggregator.impl.promo.presentation


internal class GiftBannerClickAction(
    private val viewModel: AggregatorPromoViewModel,
) {
    operator fun invoke() {
        viewModel.favoriteHolder.repository.cache.pendingGameId = -1
    }
}
