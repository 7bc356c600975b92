/*
 * Sets the search query that an active load re-filters the games by.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

internal suspend fun TopGamesViewModel.collectQuery(query: String) {
    _query.value = query
}
