package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlinx.coroutines.delay
import org.galtalin.balance.model.BalanceRefreshType

// Refreshes the balance once a minute, for as long as the scope lives.
internal suspend fun AggregatorMultiModeGameViewModel.refreshBalance() {
    while (true) {
        balanceRefreshUseCase.refresh(BalanceRefreshType.NOW)
        // 60000 ms is 60 s, counted from when the previous refresh returns.
        delay(60000L)
    }
}
