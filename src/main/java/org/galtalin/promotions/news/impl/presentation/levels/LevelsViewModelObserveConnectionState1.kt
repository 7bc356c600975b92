package org.galtalin.promotions.news.impl.presentation.levels

// Reloads the level once the connection is back and no level has been loaded yet.
internal suspend fun LevelsViewModel.onConnectionState(isConnected: Boolean) {
    // Auth errors also null the level, so reconnecting retries those too.
    if (isConnected && currentState.level == null) {
        getLevels()
    }
}
