package org.galtalin.statistic.common.presentation.lineup

import androidx.compose.foundation.pager.PagerState

suspend fun selectStartLineupTab(
    onTabClick: (Int) -> Unit,
    index: Int,
    canChangeState: Boolean,
    pagerState: PagerState
) {
    // The tab click is always reported, even when canChangeState leaves the pager in place.
    onTabClick(index)
    // The pager only follows the tab when switching is allowed
    if (canChangeState) {
        pagerState.animateScrollToPage(index)
    }
}
