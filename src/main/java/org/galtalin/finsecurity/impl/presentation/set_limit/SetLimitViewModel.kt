/*
 * Backs the set-limit screen. On creation it loads the limit options, and save runs the set step
 * with the onSaved callback. A failure of either becomes a SetLimitErrorMessage, holding the
 * exception's message or an empty text when it has none, and is sent to singleEvents. Item taps
 * run their handler in viewModelScope.
 */
package org.galtalin.finsecurity.impl.presentation.set_limit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import limits.LimitItem
import limits.LimitsUiState
import org.galtalin.balance.model.BalanceModel
import org.galtalin.finsecurity.impl.domain.*

/** A message of the set-limit screen that shows once. */
data class SetLimitErrorMessage(val message: String)

fun interface LimitBalanceRepository {
    suspend fun getBalance(): BalanceModel
}

fun interface LimitCurrencyUseCase {
    suspend fun getCurrency(id: Long): LimitCurrency
}

fun interface LimitTypesUseCase {
    suspend fun getLimitItems(limitType: LimitType): List<LimitItem>
}

class SetLimitViewModel(
    val limit: LimitModel,
    val balanceRepository: LimitBalanceRepository,
    val currencyUseCase: LimitCurrencyUseCase,
    val limitTypesUseCase: LimitTypesUseCase,
    val setLimitUseCase: suspend (LimitRequest) -> Unit,
) : ViewModel() {
    val limitsState = MutableStateFlow(LimitsUiState())
    val loading = MutableStateFlow(true)
    /**
     * Conflated, so a receiver only sees the latest value sent.
     */
    val loadingFinished = Channel<Boolean>(Channel.CONFLATED)
    /**
     * Buffered, so a message sent while the screen is not collecting waits for the next receiver;
     * each message reaches one receiver only.
     */
    val singleEvents = Channel<SetLimitErrorMessage>(Channel.BUFFERED)
    /**
     * Starts at the amount of the limit being edited.
     */
    var selectedLimitAmount = limit.amount

    init {
        viewModelScope.launch { runCatching { loadLimits() }.onFailure { sendSingleEvent(SetLimitErrorMessage(it.message.orEmpty())) } }
    }

    fun onItemClicked(item: LimitItem) {
        viewModelScope.launch { onLimitItemClicked(item) }
    }

    fun save(onSaved: () -> Unit) {
        viewModelScope.launch { runCatching { setLimit(onSaved) }.onFailure { sendSingleEvent(SetLimitErrorMessage(it.message.orEmpty())) } }
    }
}
