package org.galtalin.statistic.tabs_widgets.presentation.component

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

// Scrolls so that the visible item at [index] ends up centered within [containerWidth].
suspend fun LazyListState.scrollItemToCenter(
    containerWidth: Int,
    index: Int
) {
    val itemInfo = this.layoutInfo.let { state ->
        state.visibleItemsInfo.firstOrNull { it.index == index }
    }
    val itemSize = itemInfo?.size ?: 0
    val itemOffset = itemInfo?.offset ?: 0
    // Integer division; offset 300, width 1000, size 200 gives 300 - 400 = -100. An index not
    // found gives size and offset 0, so dist is -containerWidth / 2.
    val dist = (itemOffset) - (containerWidth - itemSize) / 2
    scrollBy(dist.toFloat())
}
