package org.galtalin.sportgame.advanced.impl.presentation.components.utils

import androidx.compose.foundation.lazy.grid.LazyGridState

// Scrolls the other grid to this grid's first visible index and offset.
internal suspend fun LazyGridState.syncScroll(
    otherState: LazyGridState
) {
    val index = this.firstVisibleItemIndex
    val offset = this.firstVisibleItemScrollOffset
    // Both values are read from this grid before the suspending call on otherState.
    otherState.scrollToItem(index, offset)
}
