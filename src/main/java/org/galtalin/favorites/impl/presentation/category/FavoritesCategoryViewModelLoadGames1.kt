/*
 * Loads the favorite games for the screen's category and keeps the state updated as favorites or
 * the search query change. Loading state comes first, then the mapped favorites are combined with
 * searchQueryFlow through FavoritesCategoryViewModelLoadGames1_2, and failures go to handleError.
 * Each combined result is handed to FavoritesCategoryCollector.
 */
package org.galtalin.favorites.impl.presentation.category

import categoryparams.toFavoriteCategoryType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import org.galtalin.cyber.section.impl.common.domain.usecase.MappedFlow

internal class FavoritesCategoryViewModelLoadGames1(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope): Unit = with(viewModel) {
        val list = sportsProvider()
        val champImagesHolder = gamesUseCase()
        // Loading is emitted before the favorites request, so progress shows while it runs.
        stateFlow.emit(LoadingUiState)
        val favorites = favoritesScenario(
            screenParams.secureUserId(),
            screenParams.toFavoriteCategoryType()
        )
        // combine waits for one value from each source, then reruns the mapper whenever either
        // emits. catch covers only the stages before it, and collect suspends until the flow ends.
        combine(
            MappedFlow(10, favorites, this),
            searchQueryFlow,
            FavoritesCategoryViewModelLoadGames1_2(this, champImagesHolder, list)
        ).catch(FavoritesCategoryViewModelLoadGames1_3(this))
            .collect(FavoritesCategoryCollector(this, 1))
    }

}
