/*
 * Holds the quick-bet settings in memory and emits one-shot events for the screen. The state
 * starts as Loading, and an init coroutine replaces it with Success built from the repository and
 * the currency symbol. Toggle and sum edits only change the in-memory Success, and edits made
 * before it exists are dropped. Saving is done by onSaveClicked, with the screen name passed as a
 * string.
 */
package org.galtalin.quickbet.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fatmanlogger.QuickBetFatmanLoggerImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.quickbet.impl.data.QuickBetRepository
import tracking.AccountSettingsAnalytics

/**
 * Loading until the stored values are read, then Success with the values being edited.
 */
sealed interface QuickBetUiState {
    data object Loading : QuickBetUiState

    data class Success(val betSum: Double, val enable: Boolean, val currencySymbol: String) : QuickBetUiState
}

/**
 * One-shot messages for the screen; unlike the state, they are not replayed to a new collector.
 */
sealed interface QuickBetViewModelEvents {
    /** Saving takes long: the loader shows. */
    data object ShowLoader : QuickBetViewModelEvents

    /** Quick bet was switched on with [betSum]. */
    data class QuickBetEnabled(val betSum: Double, val currencySymbol: String) : QuickBetViewModelEvents

    /**
     * Quick bet was switched off.
     */
    data object QuickBetDisabled : QuickBetViewModelEvents

    /**
     * Saving has finished.
     */
    data object Saved : QuickBetViewModelEvents

    /**
     * Free text shown as it is.
     */
    data class ShowMessage(val message: String) : QuickBetViewModelEvents
}

/** The quick-bet settings: on or off, and the sum that one tap bets. */
class QuickBetViewModel(
    repository: QuickBetRepository,
    internal val accountSettingsAnalytics: AccountSettingsAnalytics,
    internal val fatmanLogger: QuickBetFatmanLoggerImpl,
    internal val coroutineDispatchers: CoroutineDispatchers,
    currencySymbol: suspend () -> String,
) : ViewModel() {
    internal var loaderJob: Job? = null
    /**
     * Reads the stored flag again on each call instead of caching it.
     */
    internal val quickBetEnabledUseCase = { repository.enabled }
    /**
     * This field and the next refer to the same repository.
     */
    internal val quickBetUseCase = repository
    internal val betSumUseCase = repository
    /**
     * Up to 8 events can wait for a slow collector. With no collector, an emitted event is lost.
     */
    val events = MutableSharedFlow<QuickBetViewModelEvents>(extraBufferCapacity = 8)
    val viewState = MutableStateFlow<QuickBetUiState>(QuickBetUiState.Loading)

    init {
        viewModelScope.launch {
            // If the currency symbol fails to load, the state still becomes Success, with an empty
            // symbol.
            viewState.value = QuickBetUiState.Success(repository.betSum, repository.enabled, runCatching { currencySymbol() }.getOrDefault(""))
        }
    }

    fun onEnableChanged(enable: Boolean) = edit { it.copy(enable = enable) }

    fun onSumChanged(sum: Double) = edit { it.copy(betSum = sum) }

    fun onSave() = onSaveClicked("QuickBetSettingsFragment")

    /**
     * Only a Success state is changed; while Loading, the change is ignored.
     */
    private fun edit(change: (QuickBetUiState.Success) -> QuickBetUiState.Success) {
        (viewState.value as? QuickBetUiState.Success)?.let { viewState.value = change(it) }
    }
}
