/*
 * Cancels the view model's current screen-state job, passing no cancellation cause.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

internal suspend fun TopGamesViewModel.cancelScreenUiState(throwable: Throwable?) {
    screenUiStateActiveJob?.cancel(cause = null)
}
