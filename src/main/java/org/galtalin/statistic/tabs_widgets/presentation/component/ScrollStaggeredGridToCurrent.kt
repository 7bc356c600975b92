package org.galtalin.statistic.tabs_widgets.presentation.component

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

// Scrolls the grid again to its current first item and offset.
suspend fun LazyStaggeredGridState.scrollStaggeredGridToCurrent() {
    // Both values are read before scrolling, so the scroll targets the position held on entry.
    val index = firstVisibleItemIndex
    val offset = firstVisibleItemScrollOffset
    scrollToItem(index, offset)
}
