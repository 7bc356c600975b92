/*
 * Scrolls a lazy filter list so that a chosen item sits at the centre of the screen.
 * autoScrollToSelected picks the first selectable item not yet in activeItems and launches a
 * centring scroll to it; if there is none and scrolling to start is enabled, it scrolls to item 0
 * instead. scrollSingleSelect first brings the item into view if needed, then shifts the list by
 * the gap between the item's centre and half the screen width.
 */
package org.galtalin.uikit_aggregator.aggregatorFilter.compose

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import filter.FilterItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun autoScrollToSelected(
    items: List<FilterItem>,
    isScrollToStartEnabled: Boolean,
    isSelectedFilter: Boolean,
    lazyListState: LazyListState,
    coroutineScope: CoroutineScope,
    screenWidth: Int,
    activeItems: MutableState<List<FilterItem>>
) {
    val selectableItems = items.filter { it.isSelectable() }

    val singleSelectOfTheRecent = selectableItems.firstOrNull { it !in activeItems.value }

    singleSelectOfTheRecent?.let { recentValue ->
        val index = items.indexOfFirst { it.id == recentValue.id }
        if (index != -1) {
            coroutineScope.launch {
                scrollSingleSelect(true, lazyListState, index, screenWidth)
            }
        }
    }

    if (isScrollToStartEnabled && isSelectedFilter && singleSelectOfTheRecent == null && items.isNotEmpty()) {
        coroutineScope.launch {
            scrollSingleSelect(false, lazyListState, 0, screenWidth)
        }
    }
}

private suspend fun scrollSingleSelect(
    checkUserScroll: Boolean,
    lazyListState: LazyListState,
    index: Int,
    screenWidth: Int
): Unit {
    // With checkUserScroll set, the scroll runs only while a scroll is in progress or the list can
    // still scroll forward; the scroll to start skips this check.
    if (!checkUserScroll || lazyListState.isScrollInProgress || lazyListState.canScrollForward) {
        var visibleItemInfo: LazyListItemInfo? = lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { it.index == index }

        if (visibleItemInfo == null) {
            // animateScrollToItem moves the item to the start of the viewport, so its info is read
            // again afterwards; if it is still absent, nothing more is done.
            lazyListState.animateScrollToItem(index, 0)
            visibleItemInfo = lazyListState.layoutInfo.visibleItemsInfo
                .firstOrNull { it.index == index }
            if (visibleItemInfo == null) return
        }

        // e.g. with screenWidth 1080 and an item at offset 700 with size 200, the item's centre is
        // 800, so the list scrolls by 260 px.
        val viewportCenter = screenWidth / 2
        val itemCenter = visibleItemInfo.offset + visibleItemInfo.size / 2
        val distanceToCenter = itemCenter - viewportCenter

        if (distanceToCenter != 0) {
            lazyListState.animateScrollBy(distanceToCenter.toFloat())
        }
    }
}
