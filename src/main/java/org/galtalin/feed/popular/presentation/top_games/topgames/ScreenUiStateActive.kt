package org.galtalin.feed.popular.presentation.top_games.topgames

// Starts loading again when there is no running loading job.
internal suspend fun TopGamesViewModel.ensureScreenUiStateActive() {
    // A null job and a finished job both start a new load; a running job is kept.
    screenUiStateActiveJob?.takeIf { it.isActive } ?: loadTopGames()
}
