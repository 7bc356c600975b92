/*
 * What a top games grid can show, loading, error or filtered content, and the two grid types, live
 * and line.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

import models.GameModel

sealed interface TopGamesUiState {
    data object Loading : TopGamesUiState

    data object Error : TopGamesUiState

    data class Content(val query: String, val games: List<GameModel>, val config: String) : TopGamesUiState
}

enum class TopGamesScreenType { LIVE, LINE }
