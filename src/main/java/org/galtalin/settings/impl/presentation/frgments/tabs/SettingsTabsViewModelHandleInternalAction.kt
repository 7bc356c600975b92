/*
 * Passes the balance carried by an internal action to handleBalance. Any action that is not a
 * BalanceAction fails the cast with ClassCastException.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import settingsui.BalanceAction
import settingsui.SettingsInternalAction

internal suspend fun SettingsTabsViewModel.runHandleInternalAction(action: SettingsInternalAction) {
    handleBalance((action as BalanceAction).balance)
}
