/*
 * Adapts one emitted balance to a call of the view model's static balance handler, so it can serve
 * as a flow collector.
 */
package org.galtalin.aggregator.impl.promo.presentation

import org.galtalin.balance.model.BalanceModel

internal class SubscribeToAccountChangesItemCoroutine(
	private val viewModel: AggregatorPromoViewModel,
): suspend (BalanceModel) -> Unit {

	override suspend fun invoke(balanceModel: BalanceModel) {
		AggregatorPromoViewModel.handleBalanceChange(viewModel, balanceModel)
	}
}
