/*
 * Passes the pager's settled page to the chip-selection callback.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.chips_categories

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun notifyChipSelected(
    pagerState: PagerState,
    onChipSelect: (Int) -> Unit
) {
    // Mid-swipe pages are skipped, so intermediate pages never trigger a selection.
    if (pagerState.isScrollInProgress) return
    onChipSelect(pagerState.currentPage)
}
