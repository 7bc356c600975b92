/*
 * Turns list scroll state into top banner visibility: a snapshot flow emits the first visible
 * index and its scroll offset, and the banner counts as visible only while item 0 is scrolled less
 * than the banner height.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlin.Pair

suspend fun NewsCatalogRowsContentTopBannerEffect(
    listState: LazyListState,
    topBannerImageHeight: Float,
    onTopBannerVisibilityChange: (Boolean) -> Unit
) = visibleItemsFlow(listState)
    .collect { (firstVisibleItem, firstVisiblePartOfItem) ->
        if (firstVisibleItem == 0) {
            // Height 300 with offset 120 reports true, while offset 300 reports false.
            onTopBannerVisibilityChange(firstVisiblePartOfItem.toFloat() < topBannerImageHeight)
        } else {
            onTopBannerVisibilityChange(false)
        }
    }

private fun visibleItemsFlow(listState: LazyListState) = snapshotFlow {
    visibleItemsPair(listState)
}

private fun visibleItemsPair(listState: LazyListState) =
    Pair(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
