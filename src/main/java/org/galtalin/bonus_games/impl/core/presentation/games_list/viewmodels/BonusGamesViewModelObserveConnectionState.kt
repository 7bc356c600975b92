/*
 * Stores each connectivity change in the state. When the connection returns and an error view is
 * showing while nothing is loading, it reloads; when the connection drops, it shows the empty
 * state.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

import kotlinx.coroutines.flow.update

internal suspend fun BonusGamesViewModel.onConnectionStateChanged(isConnected: Boolean) {
    stateHolder.update {
        it.copy(isConnected = isConnected)
    }
    if (isConnected) {
        if (state.value.emptyState != null && !state.value.isLoading) {
            reloadGames()
        }
    } else {
        // Both checks lead to showEmptyState, so it runs offline unless the empty view is visible
        // and games is non-empty.
        if (!state.value.isEmptyVisible) {
            showEmptyState()
        } else if (state.value.games.isEmpty()) {
            showEmptyState()
        }
    }
}
