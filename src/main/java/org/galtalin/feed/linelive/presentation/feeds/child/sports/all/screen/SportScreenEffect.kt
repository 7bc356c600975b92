/*
 * Animates the list to its first item when the screen state requests it, then reports
 * ScrolledToTop.
 */
package org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import sportsmodel.ScrolledToTop
import sportsmodel.SportScreenState

internal suspend fun scrollToTopIfNeeded(
    state: SportScreenState,
    listState: LazyListState,
    currentOnAction: State<(ScrolledToTop) -> Unit>
) {
    if (state.shouldScrollToTop) {
        listState.animateScrollToItem(0, 0)
        // Reported only after the suspending scroll finishes.
        currentOnAction.value.invoke(ScrolledToTop)
    }
}
