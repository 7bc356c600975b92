package org.galtalin.statistic.common.presentation.pre_match_statistic

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollItemToCenter(lazyListState: LazyListState, index: Int) {
    if (lazyListState.layoutInfo.visibleItemsInfo.none { it.index == index }) {
        lazyListState.scrollToItem(index)
    }
    val layoutInfo = lazyListState.layoutInfo
    val viewportSize = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    // An item outside the visible range is first scrolled into view; if it is still not visible,
    // offset and size fall back to 0.
    val itemOffset = lazyListState.layoutInfo.visibleItemsInfo
        .firstOrNull { it.index == index }
        ?.offset ?: 0
    val itemSize = lazyListState.layoutInfo.visibleItemsInfo
        .firstOrNull { it.index == index }
        ?.size ?: 0
    // Distance that places the item in the middle of the viewport
    val scrollDistance = itemOffset - (viewportSize - itemSize) / 2
    // Example: viewport 1000, offset 700, size 200 gives 700 - 400 = 300 px forward.
    lazyListState.scrollBy(scrollDistance.toFloat())
}
