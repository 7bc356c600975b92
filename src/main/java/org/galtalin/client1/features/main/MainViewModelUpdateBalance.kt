package org.galtalin.client1.features.main

import kotlinx.coroutines.delay
import org.galtalin.balance.model.BalanceRefreshType

// Waits briefly, then requests an immediate balance refresh.
internal suspend fun MainViewModel.updateBalanceBefore() {
    // The 500 ms pause holds the caller before the NOW refresh.
    delay(500L)
    updateBalanceUseCase.invoke(BalanceRefreshType.NOW)
}
