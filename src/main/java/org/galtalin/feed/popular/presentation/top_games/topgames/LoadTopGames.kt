/*
 * Restarts the top-games load by combining the games source with the query flow and publishing
 * each filtered result, together with the screen config, as content state.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal suspend fun TopGamesViewModel.loadTopGames() {
    // Cancelling the earlier job first leaves only one collector writing screen state.
    screenUiStateActiveJob?.cancel()
    screenUiStateActiveJob = viewModelScope.launch {
        val topGamesSourceFlow = getTopGamesScenario(screenType)
        val screenConfig = getScreenConfig()
        combine(
            flow = topGamesSourceFlow,
            flow2 = _query,
            transform = ::filterByQuery,
        ).collect { (query, games) ->
            screenUiState = TopGamesUiState.Content(
                query = query,
                games = games,
                config = screenConfig,
            )
        }
    }
}
