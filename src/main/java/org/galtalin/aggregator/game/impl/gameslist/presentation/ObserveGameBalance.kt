/*
 * Stores a newly received balance model in the view model's state as gameBalance.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import org.galtalin.balance.model.BalanceModel

internal suspend fun AggregatorMultiModeGameViewModel.observeGameBalance(newBalance: BalanceModel) {
    updateState { copy(gameBalance = newBalance) }
}
