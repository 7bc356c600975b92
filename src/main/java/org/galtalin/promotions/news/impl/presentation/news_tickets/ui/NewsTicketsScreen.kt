package org.galtalin.promotions.news.impl.presentation.news_tickets.ui

import androidx.compose.foundation.lazy.grid.c0_2
import androidx.compose.foundation.lazy.grid.s_2
import androidx.compose.runtime.d4_2
import androidx.compose.runtime.w_2
import newstickets.NewsTicketsAction
import newstickets.NewsTicketsState

private suspend fun c0_2.monitorScrollForPagination(
    state: NewsTicketsState,
    currentOnAction: d4_2<(NewsTicketsAction) -> Unit>
) {
    w_2.F { firstVisibleItemIndex() }
        .collect { firstVisibleIndex ->
            val threshold = (g().p * 0.5f).toInt()
            // No load is requested for a null index or once the last page is reached.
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
 * Null when g().m is empty.
 */
private fun c0_2.firstVisibleItemIndex(): Int? =
    (g().m.firstOrNull() as s_2?)?.a
