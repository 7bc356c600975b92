/*
 * Moves both the live and line grids to their first item at zero offset, but only when a scroll to
 * top is requested.
 */
package org.galtalin.feed.popular.presentation.top_games.compose.topgamescontaner.screen

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun tabContentScrollToTop(
    needScrollToTop: Boolean,
    liveState: LazyGridState,
    lineState: LazyGridState,
) {
    if (!needScrollToTop) return
    liveState.scrollToItem(0, 0)
    lineState.scrollToItem(0, 0)
}
