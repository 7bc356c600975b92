/*
 * Sends a NavigateToSettings state through events; acting on it is left to whoever collects
 * events.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import org.galtalin.sportgame.action_menu.impl.presentation.ActionMenuViewModel.ActionMenuState

internal suspend fun ActionMenuViewModel.navigateToSettings() {
    events.emit(ActionMenuState.NavigateToSettings)
}
