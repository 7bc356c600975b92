/*
 * Watches a lazy list's scroll position to decide whether a separator should show. It forwards
 * each change through showSeparatorIfCurrentPage, so only the selected pager page reports.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

private fun isSeparatorVisible(
    lazyListState: LazyListState,
    showSeparatorOffset: Float,
): Boolean {
    // Example with offset 20: index 0 at scroll offset 25 gives true, at 15 gives false, and any
    // first index above 0 gives true.
    return lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset > showSeparatorOffset ||
        lazyListState.firstVisibleItemIndex > 0
}

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun observeSeparatorVisibility(
    lazyListState: LazyListState,
    showSeparatorOffset: Float,
    pagerState: PagerState,
    pageIndex: Int,
    onShowSeparator: (Boolean) -> Unit,
) {
    // Only changes in the boolean are emitted. currentPage is read when a value arrives and is not
    // observed, so switching pages alone triggers no call.
    snapshotFlow { isSeparatorVisible(lazyListState, showSeparatorOffset) }
        .collectLatest { visible ->
            showSeparatorIfCurrentPage(
                pagerState = pagerState,
                pageIndex = pageIndex,
                onShowSeparator = onShowSeparator,
                visible = visible,
            )
        }
}
