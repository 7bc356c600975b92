/*
 * Centres the chip that matches a pager's current page in a horizontal chip list. The sync
 * function reads the page and the viewport width, then hands off to scrollItemToCenter.
 */
package org.galtalin.statistic.lineup.presentation

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun syncChipsScrollWithPager(
    chipsScrollState: LazyListState,
    coroutineScope: CoroutineScope,
    pagerState: PagerState
) {
    val selectedIndex = pagerState.currentPage

    // Skipped when every chip fits and the list can't scroll either way.
    if (chipsScrollState.canScrollForward || chipsScrollState.canScrollBackward) {
        val containerWidth = chipsScrollState.layoutInfo.viewportEndOffset - chipsScrollState.layoutInfo.viewportStartOffset
        // Launched on the given scope, so the call returns before the scroll finishes.
        coroutineScope.launch {
            chipsScrollState.scrollItemToCenter(
                containerWidth = containerWidth,
                index = selectedIndex
            )
        }
    }
}

suspend fun PagerState.scrollPagerToPage(index: Int) {
    animateScrollToPage(index)
}

suspend fun LazyListState.scrollItemToCenter(containerWidth: Int, index: Int) {
    // An item outside the visible range is first scrolled into view.
    if (layoutInfo.visibleItemsInfo.none { it.index == index }) scrollToItem(index)
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    // Missing layout info counts as 0. For example, with width 400, offset 300 and size 100,
    // scrollBy(150) runs and moves the item to 150..250.
    val startOffset = itemInfo?.offset ?: 0
    val width = itemInfo?.size ?: 0

    // Scroll so that the item ends up in the middle of the container
    scrollBy((startOffset - (containerWidth - width) / 2).toFloat())
}
