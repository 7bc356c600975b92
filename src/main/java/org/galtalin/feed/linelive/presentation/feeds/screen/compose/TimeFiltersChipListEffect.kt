/*
 * Centers a list item by scrolling the gap between its center and the viewport center; the
 * selected time filter is centered in a launched coroutine.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen.compose

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import filtersmodel.TimeFilterChipModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun scrollToCenter(
    lazyListState: LazyListState,
    item: LazyListItemInfo?,
    animate: Boolean
) {
    if (item == null) return
    val layoutInfo = lazyListState.layoutInfo
    val viewportCenter = layoutInfo.viewportEndOffset / 2
    val itemCenter = item.offset + item.size / 2
    // Example: viewport end offset 400 gives center 200; an item at offset 300 with size 100
    // centers at 350, so the list scrolls by 150.
    val diff = (itemCenter - viewportCenter).toFloat()

    if (animate) {
        lazyListState.animateScrollBy(diff)
    } else {
        lazyListState.scrollBy(diff)
    }
}

internal fun launchScrollToSelectedFilter(
    filtersList: List<TimeFilterChipModel>,
    coroutineScope: CoroutineScope,
    lazyListState: LazyListState
) {
    // With no selected chip, -1 is coerced to 0, so the first chip is targeted.
    val selectedIndex = filtersList.indexOfFirst { it.isSelected }.coerceAtLeast(0)
    coroutineScope.launch {
        scrollToSelectedFilter(lazyListState, selectedIndex)
    }
}
