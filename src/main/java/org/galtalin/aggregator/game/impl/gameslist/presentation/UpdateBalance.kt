/*
 * Loads the current balance, stores its id in state, then refreshes the UI.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import org.galtalin.balance.model.BalanceScreenType

internal suspend fun AggregatorMultiModeGameViewModel.updateBalance() {
    // Id 0 plus a pending refresh loads by screen type and notifies balanceScenario; otherwise the
    // stored id is loaded.
    val balance = if (state.balanceId == 0L && state.needsBalanceRefresh) {
        val balanceType = if (state.isAggregator) {
            BalanceScreenType.AGGREGATOR
        } else {
            BalanceScreenType.MULTI
        }
        balanceScreenProvider.loadBalance(balanceType).also {
            balanceScenario.onBalanceLoaded(balanceType, it)
        }
    } else {
        balanceLoader.loadBalance(state.balanceId)
    }
    updateState { copy(balanceId = balance.id) }
    refreshUi()
}
