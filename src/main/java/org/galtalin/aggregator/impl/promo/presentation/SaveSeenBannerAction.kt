/*
 * Marks a banner as seen. The remote use case runs when the current state's isBannerRemote is
 * true; otherwise the local one runs.
 */
package org.galtalin.aggregator.impl.promo.presentation

internal class SaveSeenBannerAction(
    private val viewModel: AggregatorPromoViewModel,
    private val bannerId: Int,
) {

    suspend operator fun invoke() {
        val state = viewModel.currentState()
        if (state.isBannerRemote) {
            viewModel.remoteSeenBannerUseCase(bannerId)
        } else {
            viewModel.localSeenBannerUseCase(bannerId)
        }
    }
}
