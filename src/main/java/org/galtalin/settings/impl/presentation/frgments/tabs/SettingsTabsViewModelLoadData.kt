/*
 * Loads the settings tabs. It records whether the user is authorized and, if so, starts
 * authorized-data loading and balance loading. It then sets the two-factor icon and tab count,
 * clears the loading flag and sends TwoFactorLoaded(false).
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.ui_core.utils.launchOnDispatcher
import org.galtalin.ui_core.utils.launchWithRetry
import settingsui.TwoFactorLoaded

internal suspend fun SettingsTabsViewModel.runLoadData() {
    val authorized = userAuthChecker.isAuthorized()
    stateFlow.update {
        it.copy(authorized = authorized)
    }
    if (authorized) {
        // Set to retry runGetAuthorizedData up to 3 times with retryDelay 5L, only for
        // UserAuthException. Errors go to onAuthorizedDataError.
        viewModelScope.launchWithRetry(
            functionName = "SettingsViewModel.getAuthorizedData",
            retries = 3,
            retryDelay = 5L,
            retryExceptionType = listOf(UserAuthException::class),
            action = { runGetAuthorizedData() },
            onError = { throwable -> onAuthorizedDataError(throwable) },
        )
        // The balance loads on the IO dispatcher, and its errors go to onUserBalanceError.
        viewModelScope.launchOnDispatcher(
            { throwable -> onUserBalanceError(throwable) },
            dispatcher = dispatchers.ioDispatcher,
        ) {
            runLoadUserBalance()
        }
    }
    if (state.value.twoFactorIconEnabled) {
        val drawableResId = twoFactorIconProvider.icon()
        stateFlow.update { it.copy(twoFactorIcon = drawableResId) }
    }
    setLoading(false)
    val tabsCount = tabCountProvider.count()
    stateFlow.update {
        it.copy(tabsCount = tabsCount)
    }
    sendAction(TwoFactorLoaded(false))
}
