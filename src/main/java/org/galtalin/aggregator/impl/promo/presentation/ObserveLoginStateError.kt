/*
 * Forwards a failure from the login state stream to showError on the view model.
 */
package org.galtalin.aggregator.impl.promo.presentation

internal class ObserveLoginStateError(
    private val viewModel: AggregatorPromoViewModel,
) {

    operator fun invoke(e: Throwable) {
        viewModel.showError(e)
    }
}
