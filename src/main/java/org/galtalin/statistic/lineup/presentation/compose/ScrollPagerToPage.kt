/*
 * Animates a pager to the given page index and suspends until the scroll ends.
 */
package org.galtalin.statistic.lineup.presentation.compose

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
