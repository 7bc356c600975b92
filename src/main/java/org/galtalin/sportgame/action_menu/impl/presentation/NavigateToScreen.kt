/*
 * Emits NavigateToScreen on events; acting on it is left to whoever collects events.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import org.galtalin.sportgame.action_menu.impl.presentation.ActionMenuViewModel.ActionMenuState

internal suspend fun ActionMenuViewModel.navigateToScreen() {
    events.emit(ActionMenuState.NavigateToScreen)
}
