/*
 * Logs out without showing loading or calling the remote logout service, always passing true to
 * logoutScenario, then closes the screen invisibly.
 */
package org.galtalin.logout.impl.presentation

import logoutmodel.LogoutDialogViewAction

internal suspend fun LogoutDialogViewModel.invisibleLogout() {
    logoutScenario(true)
    connectionErrorEvent()
    shortcutsManager.switchShortcuts(false)
    analytics.tracker.setUserProperty("up_user_login", "not_signed_in")
    sendViewAction(LogoutDialogViewAction.InvisibleCloseScreen)
}
