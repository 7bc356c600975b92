/*
 * Combines the visibility, permission, loading and connectivity flows through
 * isBalanceEnabledFlags and writes each result into isBalanceEnabled; collect suspends for as long
 * as the flows keep emitting.
 */
package org.galtalin.core.presentation.balance

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.getAndUpdate

internal suspend fun OnexGameBalanceViewModel.isBalanceEnabled() {
    combine(
        flow = showBalance,
        flow2 = isBalanceAllowed,
        flow3 = isLoading,
        flow4 = internetConnectionProvider.isConnected(),
        transform = ::isBalanceEnabledFlags
    ).collect {
        isBalanceEnabled.getAndUpdate { _ ->
            it
        }
    }
}
