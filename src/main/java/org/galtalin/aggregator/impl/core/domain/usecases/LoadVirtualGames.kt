/*
 * Loads games for every category whose part type is 0 or 2, one concurrent LoadCategoryGamesAsync
 * per category in the caller's scope. Once all of them are awaited, their results are merged into
 * one list.
 */
package org.galtalin.aggregator.impl.core.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.galtalin.onexcore.data.model.ServerException
import ws.CategoryGames

internal class LoadVirtualGames(
    private val outer: GetGamesForNonAuthScenarioImpl,
    private val fromGlobalSearch: Boolean,
    private val limitLoadGames: Int,
    private val isForceUpdate: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<List<CategoryGames>> {
        val gameContainer = outer.categoriesUseCase
            .getCategories()
        // Categories of any other part type are never requested.
        val categories = gameContainer.categories.filter { it.partType == 2L || it.partType == 0L }

        val list = categories.map { category ->
            scope.async { LoadCategoryGamesAsync(outer, category, limitLoadGames, isForceUpdate).invoke() }
        }.awaitAll()

        // An empty list means no category passed the filter; here that is a success with no data.
        // Otherwise it falls to the failure branch as a ServerException.
        if (fromGlobalSearch && list.isEmpty()) return Result.success(emptyList())

        // Partial success wins: with 3 categories and 1 failure, the 2 successes are kept and the
        // failure is dropped. Categories that came back with no games are removed as well.
        if (list.any { it.isSuccess }) {
            val categoryGames = list
                .mapNotNull { it.getOrNull() }
                .filter { it.games.isNotEmpty() }
            return Result.success(categoryGames)
        } else {
            // When every load failed, only the first category's error is returned.
            val error = list.firstOrNull()?.exceptionOrNull() ?: ServerException()
            return Result.failure(error)
        }
    }
}
