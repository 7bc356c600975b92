/*
 * Passes connection failures straight to the view model's showError.
 */
package org.galtalin.aggregator.impl.promo.presentation

internal fun AggregatorPromoViewModel.onConnectionError(e: Throwable) {
        showError(e)
}
