/*
 * Builds the limits screen state from the balance currency and the limit's type, then clears
 * loading and signals that loading has finished.
 */
package org.galtalin.finsecurity.impl.presentation.set_limit

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import limits.LimitsUiState
import org.galtalin.finsecurity.impl.domain.LimitState

internal suspend fun SetLimitViewModel.loadLimits() {
    val balance = balanceRepository.getBalance()
    val currency = currencyUseCase.getCurrency(balance.currencyId).name

    limitsState.updateAndGet {
        LimitsUiState(
            currencyName = currency,
            limits = limitTypesUseCase.getLimitItems(limit.limitType),
            selectedAmount = if (limit.limitState == LimitState.ACTIVE) limit.amount else null
        )
    }
    // This is kept even for an inactive limit, whose on-screen selection stays null, and setLimit
    // later sends this value.
    selectedLimitAmount = limit.amount

    loading.update { false }

    loadingFinished.trySend(true)
}
