/*
 * Merges the line, live and recommended group states into one FavoritesUpdateResult, keeping each
 * state's games and deriving two flags. The error flag comes from shouldShowError on failures. The
 * empty-state flag also checks the scenario's favorites and recommended-lines repositories.
 */
package org.galtalin.favorites.impl.domain.scenarios

import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.shouldShowError
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache.CacheExpiredException
import results.FavoritesUpdateResult

internal class ObserveFavoritesCombiner(
    private val scenario: ObserveFavoritesScenarioImpl,
) {
    suspend operator fun invoke(
        hasLineFavorites: GamesGroupState,
        hasLiveFavorites: GamesGroupState,
        hasRecommendedGames: GamesGroupState,
    ): FavoritesUpdateResult {
        // Only GamesGroupFailure states count, and a single failing group whose throwable passes
        // shouldShowError is enough to set the flag.
        val hasError = hasLineFavorites is GamesGroupFailure && hasLineFavorites.throwable.shouldShowError() ||
            hasLiveFavorites is GamesGroupFailure && hasLiveFavorites.throwable.shouldShowError() ||
            hasRecommendedGames is GamesGroupFailure && hasRecommendedGames.throwable.shouldShowError()

        val lineGames = hasLineFavorites.games()
        val liveGames = hasLiveFavorites.games()
        val recommendedGames = hasRecommendedGames.games()

        // Whether the repository behind the given group currently holds any items.
        fun GamesGroupState.hasItems(): Boolean {
            // Every hasItems call rereads all three repositories; getGames(true) backs the line
            // check and getGames(false) the live one.
            val hasLineItems = scenario.favoritesRepository.getGames(true).isNullOrEmpty().not()
            val hasLiveItems = scenario.favoritesRepository.getGames(false).isNullOrEmpty().not()
            val hasRecommendedItems = scenario.recommendedLinesRepository.getGames().isNullOrEmpty().not()

            // Matching compares by equality against the three arguments, and the first equal
            // branch wins.
            return when (this) {
                hasLineFavorites -> hasLineItems

                hasLiveFavorites -> hasLiveItems

                hasRecommendedGames -> hasRecommendedItems

                else -> false
            }
        }

        val states = listOf(hasLineFavorites, hasLiveFavorites, hasRecommendedGames)

        val failureStates = states.filter { it.hasItems().not() }
        // This filter keeps groups whose repository has items and whose state still lists games.
        val successStatesWithoutItems = states.filter { it.hasItems() && it.games().isNotEmpty() }

        // Example: line failed with ServerException and its repository is empty, while live and
        // recommended succeeded but their repositories hold nothing, so no group passes the second
        // filter and showEmptyState is true.
        return FavoritesUpdateResult(
            lineGames = lineGames,
            liveGames = liveGames,
            recommendedGames = recommendedGames,
            hasError = hasError,
            showEmptyState = failureStates.isNotEmpty() &&
                successStatesWithoutItems.isEmpty() &&
                failureStates.any {
                    it is GamesGroupFailure &&
                        (it.throwable is ServerException || it.throwable is CacheExpiredException)
                }
        )
    }
}
