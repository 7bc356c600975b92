package org.galtalin.favorites.impl.presentation.events

import kotlinx.coroutines.flow.filter

/**
 * Runs for as long as the connection-state flow emits, so it suspends the caller. Every state that
 * is not connected calls reloadJobOnNetworkConnected.
 */
private suspend fun FavoriteGamesViewModel.checkReloadJobOnNetworkConnected() {
    internetConnectionProvider
        .connectionState()
        .filter {
            !it.isConnected
        }
        .collect {
            reloadJobOnNetworkConnected()
        }
}
