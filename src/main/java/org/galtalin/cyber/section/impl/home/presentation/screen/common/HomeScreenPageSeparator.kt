/*
 * Forwards a separator visibility value to the callback, but only for the page the pager currently
 * shows.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun showSeparatorIfCurrentPage(
    pagerState: PagerState,
    pageIndex: Int,
    onShowSeparator: (Boolean) -> Unit,
    visible: Boolean,
) {
    // Calls for other page indexes are dropped, so off-screen pages do not report visibility.
    if (pagerState.currentPage == pageIndex) {
        onShowSeparator(visible)
    }
}
