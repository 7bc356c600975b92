/*
 * Replaces the view model's state with a ContentUiState holding the given recommendation items,
 * with false as its flag.
 */
package org.galtalin.favorites.impl.presentation.category

import uimodels.UiItem

internal class FavoritesCategoryViewModelLoadRecommendation1_3(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (List<UiItem>) -> Unit {

    override suspend operator fun invoke(list: List<UiItem>): Unit = with(viewModel) {
        stateFlow.value = ContentUiState(list, false)
    }

}
