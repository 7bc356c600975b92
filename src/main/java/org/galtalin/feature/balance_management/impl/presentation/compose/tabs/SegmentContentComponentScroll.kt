/*
 * Moves the segment pager straight to the given page without animation, suspending until the jump
 * finishes.
 */
package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun PagerState.scrollSegmentContent(position: Int) {
    scrollToPage(position)
}
