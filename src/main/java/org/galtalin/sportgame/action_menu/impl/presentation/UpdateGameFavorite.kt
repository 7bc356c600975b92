/*
 * Sets gameFavorite in the state, leaving every other field as it was.
 */
package org.galtalin.sportgame.action_menu.impl.presentation

import kotlinx.coroutines.flow.update

internal suspend fun ActionMenuViewModel.updateGameFavorite(gameFavorite: Boolean) {
    stateFlow.update { it.copy(gameFavorite = gameFavorite) }
}
