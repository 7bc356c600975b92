/*
 * Replaces the account number UI state with a value read directly from the repository.
 */
package org.galtalin.feature.balance_management.impl.presentation

internal suspend fun AccountNumberViewModel.reloadAccountNumber() {
    accountNumberState.value = AccountNumberUiState(
        loadAccountNumberScenario.getAccountNumberUseCase.repository.getAccountNumber()
    )
}
