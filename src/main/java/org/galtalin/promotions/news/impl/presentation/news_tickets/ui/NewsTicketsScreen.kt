/*
 * Drives pagination for a lazy grid by watching the index of the first visible item. It sends
 * LoadNextPage once that index reaches half the grid's total item count, unless the state says the
 * last page is loaded.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import newstickets.NewsTicketsAction
import newstickets.NewsTicketsState

internal suspend fun LazyGridState.monitorScrollForPagination(
    state: NewsTicketsState,
    currentOnAction: State<(NewsTicketsAction) -> Unit>
) {
    snapshotFlow { firstVisibleItemIndex() }
        .collect { firstVisibleIndex ->
            val threshold = (layoutInfo.totalItemsCount * 0.5f).toInt()
            // With 40 items the threshold is 20, so indices 20 and above trigger a load; a null
            // index, meaning an empty grid, never does.
            if (
                firstVisibleIndex != null &&
                firstVisibleIndex >= threshold &&
                !state.isLastPage
            ) {
                currentOnAction.value(NewsTicketsAction.LoadNextPage)
            }
        }
}

/**
 * Null when no item is visible.
 */
private fun LazyGridState.firstVisibleItemIndex(): Int? =
    layoutInfo.visibleItemsInfo.firstOrNull()?.index
