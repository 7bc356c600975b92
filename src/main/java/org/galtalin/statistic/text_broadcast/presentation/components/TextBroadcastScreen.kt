/*
 * Suspends while the pager animates to the page index held in the broadcast UI state.
 */
package org.galtalin.statistic.text_broadcast.presentation.components

import androidx.compose.foundation.pager.PagerState
import textbroadcastui.BroadcastUiState

internal suspend fun scrollToBroadcastPage(pagerState: PagerState, uiState: BroadcastUiState) {
    pagerState.animateScrollToPage(uiState.currentPage)
}
