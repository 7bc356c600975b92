/*
 * Clears the error, invalidates paging and cancels refreshJob, without onRefresh's throttle or
 * events.
 */
package org.galtalin.feature.balance_management.impl.presentation

internal suspend fun BalanceManagementViewModel.onRefreshAfterError() {
    errorFlow.value = null
    pagingJob?.invalidate()
    pagingDataCache?.invalidate()
    refreshJob?.cancel()
}
