/*
 * Passes the pager's current page index to the latest page-selection callback held in a Compose
 * State.
 */
package org.galtalin.statistic.lineup.presentation.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import lineupui.PageSelected

internal suspend fun notifyCurrentPage(action: State<(PageSelected) -> Unit>, pagerState: PagerState) {
    action.value(PageSelected(pagerState.currentPage))
}
