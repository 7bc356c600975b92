/*
 * Holds the sport cashback screen's state: the cashback text and number, the history rows and an
 * event flow. It loads through updateCashback and updateTransactionHistory on creation and on each
 * refreshData call. It transfers through onTransferClicked, all inside viewModelScope.
 */
package org.galtalin.coinplay_sport_cashback_impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import formatting.BetAmountFormatter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.coinplay_sport_cashback_impl.data.repository.CoinplaySportCashbackRepository
import org.galtalin.onexcore.utils.ValueType
import sportcashbackui.CoinplaySportCashbackEmptyItem
import sportcashbackui.CoinplaySportCashbackTransactionHistoryItem

class CoinplaySportCashbackViewModel(repository: CoinplaySportCashbackRepository) : ViewModel() {
    class Access(val repository: Any)

    val transferAccess = Access(repository)
    val cashbackAccess = transferAccess
    val transactionHistoryAccess = transferAccess
    /**
     * There is no replay, so an event emitted while the fragment isn't collecting is not delivered
     * later.
     */
    val userLocalEventFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val _cashbackValue = MutableStateFlow("")
    var cashbackValueDouble = 0.0
    val _history = MutableStateFlow<List<Any>>(emptyList())

    init {
        refreshData()
    }

    fun refreshData() {
        viewModelScope.launch {
            // Each step has its own runCatching, so a failed cashback load still lets the history
            // load, and a failure leaves the earlier values in place.
            runCatching { updateCashback() }
            runCatching { updateTransactionHistory() }
        }
    }

    fun transfer() {
        // Transfers the last known cashbackValueDouble, which stays 0.0 until something sets it; a
        // failure is caught and dropped.
        viewModelScope.launch { runCatching { onTransferClicked(cashbackValueDouble) } }
    }
}

data object CashbackTransferEvent

/**
 * Example: an empty list gives [CoinplaySportCashbackEmptyItem], or [] when hideEmpty is true.
 * [5.0] gives one item reading Transfer followed by 5.0 formatted as a USDT amount.
 */
fun List<Double>.mapHistory(hideEmpty: Boolean): List<Any> =
    if (isEmpty() && !hideEmpty) listOf(CoinplaySportCashbackEmptyItem)
    else map { CoinplaySportCashbackTransactionHistoryItem("Transfer ${BetAmountFormatter.format(it, "USDT", ValueType.AMOUNT_EXTENDED)}") }
