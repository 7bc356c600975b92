package org.galtalin.favorites.impl.presentation.category

import kotlinx.coroutines.flow.FlowCollector
import uimodels.UiItem

/** Shows the category's games; with no favourites and no search, the recommendations (branch 1 of the shared collector). */
internal class FavoritesCategoryCollector(
    private val viewModel: FavoritesCategoryViewModel,
    private val branch: Int,
) : FlowCollector<Pair<List<UiItem>, Boolean>> {
    override suspend fun emit(value: Pair<List<UiItem>, Boolean>) {
        val (list, isSearch) = value
        if (list.isEmpty() && !isSearch) viewModel.loadRecommendation() else viewModel.stateFlow.value = ContentUiState(list, isSearch)
    }
}
