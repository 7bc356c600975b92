/*
 * Waits on ensureLoaded, then keeps only the GameCategoryItem entries from the loaded categories
 * and posts them as content, or posts an empty state when none remain.
 */
package org.galtalin.top.dynamic.impl.presentation

import gamecategory.GameCategoryItem
import topmodel.ContentState
import topmodel.Empty
import topmodel.OneXGamesCategoriesState

suspend fun DynamicTopViewModel.loadOneXGamesCategoriesState() {
    ensureLoaded()
    val state = getGameCategoriesUseCase()
        .filterIsInstance<GameCategoryItem>()
        .takeIf { it.isNotEmpty() }
        ?.let { OneXGamesCategoriesState(ContentState, it) }
        ?: OneXGamesCategoriesState(Empty)

    post(state)
}
