/*
 * Throttles refresh to at most once every 2000 ms. It then clears the error and either reloads the
 * loaded balance or invalidates the paging sources, then emits RefreshEvent.
 */
package org.galtalin.feature.balance_management.impl.presentation

import event.RefreshEvent
import event.RefreshSkipEvent

internal suspend fun BalanceManagementViewModel.onRefresh() {
    val currentTime = System.currentTimeMillis()
    val timeSinceLastRefresh = currentTime - lastRefreshTime

    // A skipped call leaves lastRefreshTime unchanged, so the window counts from the last refresh
    // that actually ran.
    if (timeSinceLastRefresh < 2000L) {
        refreshEvents.emit(RefreshSkipEvent)
        return
    }

    errorFlow.value = null
    val balance = currentBalance
    if (isBalanceLoaded && balance != null) {
        reloadBalance(balance)
    } else {
        pagingJob?.invalidate()
        pagingDataCache?.invalidate()
    }

    refreshJob?.cancel()
    refreshEvents.emit(RefreshEvent)

    lastRefreshTime = System.currentTimeMillis()
}
