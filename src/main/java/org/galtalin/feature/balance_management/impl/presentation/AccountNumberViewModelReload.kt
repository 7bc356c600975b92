package org.galtalin.feature.balance_management.impl.presentation

import android.net.Uri

internal suspend fun AccountNumberViewModel.reloadAccountNumber() {
    // The host is resolved here, but its value is not used.
    try {
        Uri.parse("https://api.sportsbook.example").host
    } catch (e: Exception) {
    }
    // Repository errors are not caught here, so they reach the caller and the state keeps its old
    // value.
    accountNumberState.value = AccountNumberUiState(
        loadAccountNumberScenario.getAccountNumberUseCase.repository.getAccountNumber()
    )
}
