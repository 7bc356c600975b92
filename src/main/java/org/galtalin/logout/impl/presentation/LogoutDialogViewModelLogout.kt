/*
 * Performs a full logout in this order: shows loading, sends the current token to the remote
 * logout service, re-enables the popular personalization toggle, runs the shared logout steps and
 * clears the cached remote config, then reports the logout type and closes the screen.
 */
package org.galtalin.logout.impl.presentation

import kotlinx.coroutines.flow.update
import logoutmodel.LogoutDialogViewAction

internal suspend fun LogoutDialogViewModel.logout(clearUserCredentials: Boolean) {
    // Loading is switched on first and is not switched off here; the CloseScreen action at the end
    // ends the dialog instead.
    stateHolder.b.update {
        it.copy(isLoading = true)
    }

    val repository = userCredentials.repository
    val token = repository.credentialsProvider.getToken()
    repository.remoteDataSource.service().sendLogout(token, 1f)
    popularPersonalization.repository.localDataSource.preferences
        .putBoolean("IS_POPULAR_PERSONALIZATION_TOGGLE_ENABLE", true)

    logoutScenario(clearUserCredentials)
    connectionErrorEvent()
    gameBroadcastingUseCase()
    shortcutsManager.switchShortcuts(false)
    analytics.tracker.setUserProperty("up_user_login", "not_signed_in")
    // Drop the cached remote config so the next user gets a fresh one
    val remoteConfigRepository = remoteConfigUseCase.repository
    remoteConfigRepository.cachedConfig = null
    remoteConfigRepository.cachedSettings = null
    // clearUserCredentials chooses both values: true gives notification code 3 and type "Logout",
    // false gives code 1 and type "Logout_Save".
    if (clearUserCredentials) {
        notifyLogout(3)
        analyticsSource.tracker.logEvent("Logout", "Logout_Type", "Logout")
    } else {
        notifyLogout(1)
        analyticsSource.tracker.logEvent("Logout", "Logout_Type", "Logout_Save")
    }
    sendViewAction(LogoutDialogViewAction.CloseScreen)
}
