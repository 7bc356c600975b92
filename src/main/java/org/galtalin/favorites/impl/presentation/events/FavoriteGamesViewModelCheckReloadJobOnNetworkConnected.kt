package org.galtalin.favorites.impl.presentation.events

import kotlinx.coroutines.flow.filter

/**
 * Runs for as long as the connection-state flow emits, so it suspends the caller. Every connected
 * state calls reloadJobOnNetworkConnected.
 */
internal suspend fun FavoriteGamesViewModel.checkReloadJobOnNetworkConnected() {
    internetConnectionProvider
        .connectionState()
        .filter {
            it.isConnected
        }
        .collect {
            reloadJobOnNetworkConnected()
        }
}
