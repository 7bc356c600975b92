/*
 * Saves the quick-bet setting held in the current success UI state. It first schedules a loader
 * that appears only if saving runs past 200 ms. It then stores the enabled flag and, when the
 * setting is enabled, the bet sum. Analytics and snackbar events fire only when the stored flag
 * actually changes. Saved is emitted last, after the Fatman log.
 */
package org.galtalin.quickbet.impl.presentation

import analyticshelper.AnalyticsEventHelper
import androidx.lifecycle.viewModelScope
import fatmanvalues.FatmanOptionValue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.galtalin.onexcore.utils.ext.cancelJob
import org.galtalin.ui_core.utils.launchDelayed
import org.galtalin.ui_core.utils.launchSnackbar

internal fun QuickBetViewModel.onSaveClicked(
    screenName: String,
) {
    viewModelScope.launch {
        // Cancels a loader scheduled by an earlier save, so at most one delayed loader is pending
        // from this method.
        loaderJob?.cancelJob()
        // The loader is shown only if saving takes longer than 200 ms
        loaderJob = viewModelScope.launchDelayed(
            200L,
            TimeUnit.MILLISECONDS,
            coroutineDispatchers.default,
            { throwable ->
                viewModelScope.launch {
                    showLoaderMessage(throwable.message.orEmpty())
                }
            },
            {
                events.emit(QuickBetViewModelEvents.ShowLoader)
            }
        )

        // A non-success state has nothing to save, so the pending loader is cancelled before
        // returning.
        val state = (viewState.value as? QuickBetUiState.Success) ?: run {
            loaderJob?.cancelJob()
            return@launch
        }
        val betSum = state.betSum
        val isEnable = (viewState.value as? QuickBetUiState.Success)?.enable ?: false
        // Read before setState so it sees the stored value; for example, stored false and UI true
        // gives true.
        val domainStateChanged = quickBetEnabledUseCase() != isEnable

        quickBetUseCase.setState(isEnable)

        // Cancelled after setState, so the 200 ms window covers the state reads and setState but
        // not setBetSum.
        loaderJob?.cancelJob()

        if (isEnable) {
            betSumUseCase.setBetSum(betSum)
        }

        if (domainStateChanged) {
            AnalyticsEventHelper.logEvent(
                "option",
                if (isEnable) "on" else "off",
                accountSettingsAnalytics.tracker,
                "acc_settings_oneclick_set"
            )
            // Named balance, but it holds the currency symbol passed to the enabled message.
            val balance = (viewState.value as? QuickBetUiState.Success)?.currencySymbol.orEmpty()
            viewModelScope.launchSnackbar({}, context = coroutineDispatchers.main) {
                if (isEnable) {
                    events.emit(
                        QuickBetViewModelEvents.QuickBetEnabled(
                            betSum = betSum,
                            currencySymbol = balance
                        )
                    )
                } else {
                    events.emit(QuickBetViewModelEvents.QuickBetDisabled)
                }
            }
        }

        fatmanLogger.logger.log(
            screenName,
            3286L,
            setOf(FatmanOptionValue(if (isEnable) "on" else "off"))
        )
        events.emit(QuickBetViewModelEvents.Saved)
    }
}
