/*
 * Reports the tab click first, then suspends while the pager animates to that index.
 */
package org.galtalin.statistic.common.presentation.last_games

import androidx.compose.foundation.pager.PagerState

suspend fun selectLastGamesTab(
    onTabClick: (Int) -> Unit,
    index: Int,
    pagerState: PagerState
) {
    onTabClick(index)
    pagerState.animateScrollToPage(index)
}
