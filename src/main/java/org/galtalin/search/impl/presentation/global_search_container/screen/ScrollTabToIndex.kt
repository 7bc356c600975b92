/*
 * Animates the lazy row to the tab at index, but only while the tab model is selected; unselected
 * tabs leave the scroll untouched.
 */
package org.galtalin.search.impl.presentation.global_search_container.screen

import androidx.compose.foundation.lazy.LazyListState

import tabs.DomainStateToggled

import kotlinx.coroutines.coroutineScope

internal suspend fun scrollTabToIndex(
    tabModel: DomainStateToggled,
    lazyRowState: LazyListState,
    index: Int
) = coroutineScope {
    if (tabModel.selected) {
        // Shift the item back by half of the viewport width.
        val scrollOffset =
            -(lazyRowState.layoutInfo.viewportSize.width / 2)
        lazyRowState.animateScrollToItem(index, scrollOffset)
    }
}
