/*
 * Fetches the aggregator balance, stores it in the balance scenarios under AGGREGATOR, then passes
 * the same model to applyBalance.
 */
package org.galtalin.aggregator.impl.promo.presentation

import org.galtalin.balance.model.BalanceScreenType

internal class RequestAccountBalanceAction(
    private val viewModel: AggregatorPromoViewModel,
) {

    suspend operator fun invoke() {
        val balanceModel = viewModel.balanceRepository(
            fetch = BalanceScreenType.AGGREGATOR,
        )
        with(viewModel.balanceScenarios) {
            update(BalanceScreenType.AGGREGATOR, balanceModel)
        }
        viewModel.applyBalance(balanceModel)
    }
}
