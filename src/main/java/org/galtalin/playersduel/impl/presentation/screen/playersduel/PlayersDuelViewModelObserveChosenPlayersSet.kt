/*
 * Replaces the duel state with the new one, then rebuilds the view state.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import duelmodel.PlayersDuelState

internal suspend fun PlayersDuelViewModel.observeChosenPlayersSet(newState: PlayersDuelState) {
    playersDuelState.value = newState
    updateViewState(viewState, playersDuelState.value)
}
