/*
 * Refreshes the authorized-user part of the settings state. It loads the authorization flags,
 * stores the security level, and may fetch two-factor data, then clears profilInfoLoaded and, on
 * first load, starts two background jobs.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.launchOnDispatcher

internal suspend fun SettingsTabsViewModel.runGetAuthorizedData() {
    loadAuthorizationFlags()
    // This reads state.value.authorized, which runLoadData sets before it launches this function.
    val level = securityUseCase.repository.getSecurityLevel(state.value.authorized)
    stateFlow.update {
        it.copy(securityLevel = level)
    }
    // The two-factor request runs only when security or two-factor is shown, and its data is
    // passed to authorizedCallback.
    if (state.value.showSecurity || state.value.showTwoFactor) {
        val response = twoFactorUseCase.invoke(true)
        authorizedCallback(response.data)
    }
    stateFlow.update {
        it.copy(profilInfoLoaded = false)
    }
    // Once loaded is true, both jobs are skipped. Their errors are only printed.
    if (!state.value.loaded) {
        viewModelScope.launchOnDispatcher(
            { it.printStackTrace() },
            dispatcher = dispatchers.ioDispatcher,
        ) {
            updateOneClickBet()
        }
        viewModelScope.launchOnDispatcher({ it.printStackTrace() }) {
            configureAccountManagementSection()
        }
    }
}
