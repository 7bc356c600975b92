/*
 * Tracks the game's balance and loading state for the screen. On creation, a loader is shown after
 * a short delay unless the first balance update finishes first. Non-demo games then observe the
 * aggregator or multi screen balance and start the periodic refresh, while demo games start the
 * time-limit timer. Events go to a replayed shared flow that the fragment reads.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.SaveNickNameUseCase
import org.galtalin.aggregator.game.impl.gameslist.presentation.models.AggregatorGameLimitedListenerType
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import preloadgame.GameInfo

data class MultiModeGameState(
    val gameInfo: GameInfo,
    val balanceId: Long,
    val demo: Boolean,
    val limitSeconds: Long,
    val isAggregator: Boolean = true,
    val gameBalance: BalanceModel? = null,
    val loading: Boolean = false,
    val isError: Boolean = false,
    val limitedListeners: MutableSet<AggregatorGameLimitedListenerType> = mutableSetOf(),
) {
    /**
     * Demo games skip balance loading and observing entirely.
     */
    val needsBalanceRefresh get() = !demo
}

/** The game screen's balance (observed, refreshed every minute), errors and the demo time limit. */
class AggregatorMultiModeGameViewModel(
    initialState: MultiModeGameState,
    balances: AggregatorBalances,
    val nickNameUseCase: SaveNickNameUseCase,
    observeBalance: (BalanceScreenType) -> Flow<BalanceModel>,
) : ViewModel() {
    /**
     * All four names refer to the same AggregatorBalances instance.
     */
    val balanceRefreshUseCase = balances
    val balanceScreenProvider = balances
    val balanceScenario = balances
    val balanceLoader = balances
    val stateFlow = MutableStateFlow(initialState)
    val state get() = stateFlow.value
    /**
     * Replay 1 lets a late collector still see the last event, such as the time-limit notice.
     */
    val events = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 16)

    init {
        // Runs showLoaderWithDelay only if still active after 500 ms. The balance path and the
        // demo branch both cancel it before then when they can.
        val loader = viewModelScope.launch {
            delay(LOADER_DELAY_MS)
            showLoaderWithDelay()
        }
        if (state.needsBalanceRefresh) {
            viewModelScope.launch {
                // An update failure is handled but does not stop observation, and the loader is
                // cancelled either way. collect then suspends this coroutine for the view model's
                // life.
                runCatching { updateBalance() }.onFailure { updateBalanceError(it) }
                loader.cancel()
                observeBalance(if (state.isAggregator) BalanceScreenType.AGGREGATOR else BalanceScreenType.MULTI).collect { observeGameBalance(it) }
            }
            startRefreshBalance()
        } else {
            loader.cancel()
        }
        // Runs for demo games, which have already cancelled the loader above.
        if (state.demo) viewModelScope.launch { startTimerIfNeed() }
    }

    fun updateState(block: MultiModeGameState.() -> MultiModeGameState) = stateFlow.update(block)

    fun sendEvent(event: Any) {
        events.tryEmit(event)
    }

    fun refreshUi() = updateState { copy(loading = false) }

    fun handleError(throwable: Throwable) {
        viewModelScope.launch { showError() }
    }

    /**
     * Save failures go through handleError.
     */
    fun onSaveNickName(nickName: String) = viewModelScope.launch { runCatching { saveNickName(nickName) }.onFailure(::handleError) }

    private companion object {
        const val LOADER_DELAY_MS = 500L
    }
}

/**
 * Ignores every refresh error.
 */
object RefreshBalanceErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
