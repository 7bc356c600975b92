/*
 * Runs the logout steps in order and only then marks the state as logout complete.
 */
package org.galtalin.lock.impl.presentation.fragments

import kotlinx.coroutines.flow.update

internal suspend fun EndSessionDialogViewModel.logout() {
    logoutScenario.logout(screenParams.fullLogout)
    userDataCleaner.clear()
    shortcutsManager.switchShortcuts(false)
    analytics.tracker.setUserProperty("up_user_login", "not_signed_in")
    // The flag is set last, so an exception in an earlier step leaves it unset.
    stateContainer.b.update { state ->
        state.copy(isLogoutComplete = true)
    }
}
