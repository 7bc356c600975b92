/*
 * Sends each emitted last balance to handleLastBalance. collectLatest cancels a handler that is
 * still running when a newer balance arrives.
 */
package org.galtalin.feature.balance_management.impl.presentation

import kotlinx.coroutines.flow.collectLatest

internal suspend fun BalanceManagementViewModel.observeOnLastBalanceCollect() {
    balanceScenario.observeLastBalance().collectLatest { model ->
        handleLastBalance(model)
    }
}
