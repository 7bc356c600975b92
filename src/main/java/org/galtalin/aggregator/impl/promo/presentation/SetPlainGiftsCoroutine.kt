/*
 * After a one-second pause, sets the gifts summary in the promo state to the no-gifts value
 * through the view model's state update.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import promostate.AggregatorPromoState
import promostate.NoGiftsState

internal class SetPlainGiftsCoroutine(
	private val viewModel: AggregatorPromoViewModel,
): suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		delay(1000L)
		viewModel.updateState { state -> clearGifts(state) }
	}

	companion object {

		/**
		 * Only giftsState changes; every other field is copied over.
		 */
		fun clearGifts(state: AggregatorPromoState): AggregatorPromoState {
			return state.copy(giftsState = NoGiftsState)
		}
	}
}
