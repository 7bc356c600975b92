/*
 * Looks up the favorites limit error text and sends it to the view as a show-error-message event.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.CoroutineScope
import promostate.ShowErrorMessageEvent
import resources.R

internal class ShowErrorCoroutine(
	private val viewModel: AggregatorPromoViewModel,
): suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val message = viewModel.textProvider.getString(R.string.casino_favorites_limit_error)
		viewModel.sendEvent(ShowErrorMessageEvent(message))
	}
}
