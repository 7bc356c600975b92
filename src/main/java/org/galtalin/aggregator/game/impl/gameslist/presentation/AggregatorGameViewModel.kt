/*
 * Holds the game screen's state, a one-shot action stream that the fragment turns into payment
 * navigation, and a message line for failures. Deposit and close run on the view model scope, and
 * the fragment reports a missing URL through onLoadFailed.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import aggregatorgame.AggregatorGameState
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.TwoFactorUseCase
import org.galtalin.aggregator.impl.core.presentation.FeatureToggleUseCase

/** The game screen's payments and exit. */
class AggregatorGameViewModel(
    gameId: Long,
    balanceId: Long,
    val twoFactorUseCase: TwoFactorUseCase,
    val rh: Context,
    val featureToggle: FeatureToggleUseCase,
    val balanceUseCase: AggregatorBalances,
) : ViewModel() {
    data class Ids(val balanceId: Long, val gameId: Long)

    val state = Ids(balanceId, gameId)
    var loaderJob: Job? = null
    val screenState = MutableStateFlow(AggregatorGameState())
    /**
     * There is no replay, so actions emitted while nothing collects are dropped. While a collector
     * is active, tryEmit fails only once 16 actions are waiting.
     */
    val actions = MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 16)
    val message = MutableStateFlow("")

    fun sendAction(action: Any) {
        actions.tryEmit(action)
    }

    fun sendEffect(reducer: (AggregatorGameState) -> AggregatorGameState) = screenState.update(reducer)

    fun onDeposit() = viewModelScope.launch {
        // A failed deposit shows its exception message, or an empty line when the exception has
        // none.
        runCatching { activatePayment() }.onFailure { message.value = it.message.orEmpty() }
    }

    fun onClose(onClosed: () -> Unit) = viewModelScope.launch {
        // Failures of exit are swallowed, so the caller's onClosed still runs.
        runCatching { exit() }
        onClosed()
    }

    fun onLoadFailed() = showError()
}
