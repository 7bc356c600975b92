/*
 * Stores the new connection flag, then either restarts the top-games load or switches the screen
 * to the error state.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

internal suspend fun TopGamesViewModel.onConnectionStateChanged(
    isConnected: Boolean,
) {
    isInternetConnectionEnabled = isConnected
    if (isInternetConnectionEnabled) {
        loadTopGames()
    } else {
        screenUiState = TopGamesUiState.Error
    }
}
