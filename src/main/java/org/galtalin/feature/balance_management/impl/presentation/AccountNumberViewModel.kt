/*
 * Loads the account number into accountNumberState at construction and again on each reload. The
 * state starts with an empty number.
 */
package org.galtalin.feature.balance_management.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.feature.balance_management.impl.data.TransactionsRepository

class GetAccountNumberUseCase(val repository: TransactionsRepository)

class LoadAccountNumberScenario(val getAccountNumberUseCase: GetAccountNumberUseCase)

class AccountNumberViewModel(internal val loadAccountNumberScenario: LoadAccountNumberScenario) : ViewModel() {
    val accountNumberState = MutableStateFlow(AccountNumberUiState(""))

    init {
        reload()
    }

    /**
     * Each call starts a new coroutine. runCatching catches and drops any exception from
     * reloadAccountNumber.
     */
    fun reload() = viewModelScope.launch { runCatching { reloadAccountNumber() } }
}
