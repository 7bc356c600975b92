/*
 * Holds the state of the limits screen for FinSecurityFragment. The view model starts in Loading
 * and passes each connection value to a connection handler object, and a failure of that flow goes
 * to an error handler object. onCompleteData runs its completion step in viewModelScope. Loaded
 * keeps bet and loss items apart, and limitsFor returns either the limits of one group or nothing
 * when that group is disabled.
 */
package org.galtalin.finsecurity.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import formatting.BetAmountFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen.NoOpErrorCallback
import org.galtalin.finsecurity.impl.domain.*
import org.galtalin.remoteconfig.domain.models.RemoteConfigModel
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfig
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

fun interface FinSecurityErrorHandler {
    fun handleError(throwable: Throwable, onError: (Throwable) -> Unit)
}

sealed interface FinSecurityState {
    data object Loading : FinSecurityState
    data object Completed : FinSecurityState
    data class Loaded(val betItems: List<LimitUiItem>, val lossItems: List<LimitUiItem>, val needShowAtSeenBet: Boolean, val needShowAtSeenLoss: Boolean) : FinSecurityState
    data class Lottie(val config: LottieConfig) : FinSecurityState
}

data class LimitUiItem(val limit: LimitModel, val text: String, val showDivider: Boolean)

class FinSecurityViewModel(
    val getLimitsUseCase: suspend () -> List<LimitModel>,
    val getBalance: suspend () -> BalanceModel,
    val getCurrencyUseCase: suspend (Long) -> LimitCurrency,
    val remoteConfig: () -> RemoteConfigModel,
    val errorHandler: FinSecurityErrorHandler,
    connectionState: Flow<Boolean>,
    val dispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) : ViewModel() {
    /**
     * Starts as Loading; the fragment rebuilds its views on every new value.
     */
    val state = MutableStateFlow<FinSecurityState>(FinSecurityState.Loading)
    val formatter = BetAmountFormatter
    val lottieConfig = MutableStateFlow(LottieConfig(LottieSet.ERROR, "No connection"))
    var loadJob_: Job? = null

    init {
        // Collection lasts until viewModelScope is cancelled; catch handles errors of the
        // connection flow and of the onEach step, and collection ends after it.
        connectionState.onEach { FinSecurityViewModelSubscribeToConnectionState(this)(it) }
            .catch { FinSecurityViewModelSubscribeToConnectionStateError(this@FinSecurityViewModel)(it) }
            .launchIn(viewModelScope)
    }

    fun onCompleteData() {
        viewModelScope.launch { FinSecurityViewModelOnCompleteData(this@FinSecurityViewModel)(this) }
    }
}

/**
 * Adapts the shared error handler to a plain callback and passes a NoOpErrorCallback built from
 * tag and zero as onError.
 */
internal class FinSecurityViewModelErrorHandler(private val owner: FinSecurityViewModel, private val tag: Int) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) = owner.errorHandler.handleError(p0, NoOpErrorCallback(tag, 0))
}

/**
 * e.g. enabled true with BET_LIMIT_24 and LOSS_LIMIT_WEEK in the list yields only BET_LIMIT_24 for
 * BET; enabled false yields an empty list whatever the input holds.
 */
internal fun List<LimitModel>.limitsFor(enabled: Boolean, group: LimitType.LimitGroupType) =
    if (enabled) filter { it.type.group == group } else emptyList()
