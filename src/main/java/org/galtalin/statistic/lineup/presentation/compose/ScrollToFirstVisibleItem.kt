/*
 * Jumps a list to the item and pixel offset it already shows, so the visible position stays put.
 */
package org.galtalin.statistic.lineup.presentation.compose

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToFirstVisibleItem(lazyListState: LazyListState) {
    lazyListState.scrollToItem(
        lazyListState.firstVisibleItemIndex,
        lazyListState.firstVisibleItemScrollOffset
    )
}
