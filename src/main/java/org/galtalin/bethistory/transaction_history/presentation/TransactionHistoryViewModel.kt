/*
 * Models and loading for the transaction history. The interactor fetches transactions from
 * TransactionsApi with a token and maps each to a TransactionItem. The view model starts
 * loadTransaction on creation and exposes stateFlow, which the fragment reads as either a
 * TransactionHistoryUiState or a TransactionHistoryEmptyState.
 */
package org.galtalin.bethistory.transaction_history.presentation

import android.content.Context
import androidx.lifecycle.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import lottie.LottieConfig
import org.galtalin.feature.balance_management.impl.data.TransactionsApi

data class TransactionItem(val date: String, val balanceChange: Double, val type: String)

data class TransactionHistoryItemModel(val date: String, val balanceChange: Double, val type: String, val balance: Double)

data class TransactionHistoryUiState(val items: List<TransactionHistoryItemModel>)

data class TransactionHistoryEmptyState(val lottieConfig: LottieConfig)

class TransactionHistoryInteractor(private val api: TransactionsApi) {
    /**
     * Each item takes its text from the transaction's id prefixed with #, its amount and its
     * title.
     */
    suspend fun load(accountId: Long, token: String) =
        api.getTransactions(token, accountId, 0, 100).map { TransactionItem("#${it.id}", it.amount, it.title) }
}

class TransactionHistoryViewModel(
    val interactor: TransactionHistoryInteractor,
    val accountId: Long,
    val balance: Double,
    val token: String,
    val context: Context,
) : ViewModel() {
    val stateFlow = MutableStateFlow<Any?>(null)

    init {
        viewModelScope.launch { loadTransaction() }
    }
}
