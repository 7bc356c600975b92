package org.galtalin.top.dynamic.impl.presentation

import gamecategory.GameCategoryItem
import topstate.ContentState
import topstate.Empty
import topstate.OneXGamesCategoriesState

suspend fun DynamicTopViewModel.loadOneXGamesCategoriesState() {
    ensureLoaded()
    // Only GameCategoryItem entries count; if none remain after filtering, Empty is posted instead
    // of an empty content list.
    val state = getGameCategoriesUseCase()
        .filterIsInstance<GameCategoryItem>()
        .takeIf { it.isNotEmpty() }
        ?.let { OneXGamesCategoriesState(ContentState, it) }
        ?: OneXGamesCategoriesState(Empty)

    post(state)
}
