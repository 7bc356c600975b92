package org.galtalin.aggregator.impl.promo.presentation

import org.galtalin.aggregator.impl.favorite.data.repositories.FavoriteRepositoryImpl

internal class GiftBannerClickAction(
    private val viewModel: AggregatorPromoViewModel,
) {
    /**
     * Writes -1 to the pending game id in the favorites cache.
     */
    operator fun invoke() {
        (viewModel.favoriteHolder.repository as FavoriteRepositoryImpl).cache.pendingGameId = -1
    }
}
