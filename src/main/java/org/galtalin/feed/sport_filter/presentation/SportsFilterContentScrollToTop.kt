/*
 * Jumps this lazy list to its first item, without animation, whenever the filter state requests
 * it.
 */
package org.galtalin.feed.sport_filter.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import v83.ScrollToTopHandled
import v83.SportsFilterState

internal suspend fun LazyListState.scrollToTopIfRequested(
    state: SportsFilterState,
    onAction: State<(SportsFilterActions) -> Unit>,
) {
    if (state.scrollToTop) {
        scrollToItem(index = 0, scrollOffset = 0)
        // Sent only after scrollToItem returns, so the handled action always follows the completed
        // jump.
        onAction.value.invoke(ScrollToTopHandled)
    }
}
