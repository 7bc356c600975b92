package org.galtalin.statistic.plain_list.presentation.compose

import androidx.compose.foundation.lazy.LazyListState

// Re-applies the list's current first visible item and offset.
internal suspend fun scrollPlainListToSavedPosition(
    lazyListState: LazyListState,
) {
    // Both values are read before scrolling so they describe one position.
    val index = lazyListState.firstVisibleItemIndex
    val offset = lazyListState.firstVisibleItemScrollOffset

    lazyListState.scrollToItem(index = index, scrollOffset = offset)
}
