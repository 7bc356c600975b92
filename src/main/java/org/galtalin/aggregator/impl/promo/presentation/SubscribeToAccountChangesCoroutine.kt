/*
 * Observes the aggregator screen balance and passes each emitted balance to the view model's
 * balance handler.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import org.galtalin.balance.model.BalanceScreenType

internal class SubscribeToAccountChangesCoroutine(
	private val viewModel: AggregatorPromoViewModel,
): suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val balanceFlow = viewModel.observeScreenBalanceUseCase.invoke(BalanceScreenType.AGGREGATOR)
		// collectLatest cancels an unfinished handler call when a newer balance arrives, so only
		// the latest balance is sure to be fully handled.
		balanceFlow.collectLatest(SubscribeToAccountChangesItemCoroutine(viewModel))
	}
}
