/*
 * Animates the news pager to whichever page the UI state currently marks as selected.
 */
package org.galtalin.statistic.news.presenation.components

import androidx.compose.foundation.pager.PagerState
import newsui.NewsUiState

internal suspend fun scrollNewsPager(
    pagerState: PagerState,
    uiState: NewsUiState,
) {
    pagerState.animateScrollToPage(page = uiState.selectedPage)
}
