/*
 * Brings the item at index into view, animating when it is already laid out and jumping otherwise.
 */
package org.galtalin.uikit.compose.components.feed_header.styled_components.no_header_large_tab

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

/**
 * Centers the item at [index] if it is visible, otherwise jumps to it.
 */
internal suspend fun noHeaderLargeTabsScrollToItem(
    lazyListState: LazyListState,
    index: Int
) {
    val visibleItem = lazyListState.layoutInfo.visibleItemsInfo.find { it.index == index }
    if (visibleItem != null) {
        val center = (lazyListState.layoutInfo.viewportEndOffset) / 2
        val childCenter = visibleItem.size / 2 + visibleItem.offset
        // Example: viewportEndOffset 1000 gives center 500; an item at offset 600 with size 200
        // has center 700, so the list scrolls forward by 200.
        lazyListState.animateScrollBy((childCenter - center).toFloat())
    } else {
        lazyListState.scrollToItem(index)
    }
}
