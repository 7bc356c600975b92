/*
 * Animates a pager to the page that the line-up screen state marks as selected.
 */
package org.galtalin.statistic.lineup.presentation.compose

import androidx.compose.foundation.pager.PagerState
import lineupui.LineUpScreenState

internal suspend fun scrollPagerToState(pagerState: PagerState, state: LineUpScreenState) {
    pagerState.animateScrollToPage(state.selectedPage)
}
