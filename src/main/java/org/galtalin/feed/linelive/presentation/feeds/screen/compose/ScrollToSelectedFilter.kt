package org.galtalin.feed.linelive.presentation.feeds.screen.compose

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

private fun findItemByIndex(
    lazyListState: LazyListState,
    index: Int
): LazyListItemInfo? =
    lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }

internal suspend fun scrollToSelectedFilter(lazyListState: LazyListState, selectedIndex: Int) {
    // An already visible item is centered with animation, then the function returns early.
    findItemByIndex(lazyListState, selectedIndex)?.let { item ->
        scrollToCenter(lazyListState, item, animate = true)
        return
    }
    // The item is not laid out yet: jump to it first, then center it without animation.
    lazyListState.scrollToItem(selectedIndex, 0)
    // Re-read after the jump; if it is still not laid out, scrollToCenter does nothing.
    val itemInfo = findItemByIndex(lazyListState, selectedIndex)
    scrollToCenter(lazyListState, itemInfo, animate = false)
}
