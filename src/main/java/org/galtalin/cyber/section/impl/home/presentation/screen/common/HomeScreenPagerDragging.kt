/*
 * Mirrors the pager's scroll-in-progress flag into a MutableState so other code can read it as
 * dragging state.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

@OptIn(ExperimentalFoundationApi::class)
internal fun isPagerScrollInProgress(pagerState: PagerState): Boolean {
    return pagerState.isScrollInProgress
}

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun collectPagerDragging(
    pagerState: PagerState,
    draggingState: MutableState<Boolean>,
) {
    // snapshotFlow emits again only when the flag's value changes, and collecting it never
    // completes, so the calling coroutine stays suspended until it is cancelled.
    snapshotFlow { isPagerScrollInProgress(pagerState) }
        .collect { scrollInProgress -> draggingState.value = scrollInProgress }
}
