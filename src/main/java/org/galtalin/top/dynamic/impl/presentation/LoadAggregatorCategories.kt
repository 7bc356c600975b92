/*
 * Loads aggregator categories for two part types and reports them to udfDelegate even when the
 * list is empty, then stores a content state holding them, or an Empty state when none came back.
 */
package org.galtalin.top.dynamic.impl.presentation

import aggregatoraction.CategoriesLoadedAction
import org.galtalin.aggregator.api.model.CategoryPartType
import topmodel.AggregatorCategoriesState
import topmodel.ContentState
import topmodel.Empty

internal suspend fun DynamicTopViewModel.loadAggregatorCategories() {
    val categories = categoriesUseCase(CategoryPartType.PART_TYPE_1, CategoryPartType.PART_TYPE_2)
    udfDelegate.onAction(CategoriesLoadedAction(categories))
    val state = if (categories.isNotEmpty()) AggregatorCategoriesState(ContentState, categories)
    else AggregatorCategoriesState(Empty)
    updateState(state)
}
