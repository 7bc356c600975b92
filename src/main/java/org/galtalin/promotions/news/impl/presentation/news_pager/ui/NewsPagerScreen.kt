package org.galtalin.promotions.news.impl.presentation.news_pager.ui

import androidx.compose.foundation.pager.PagerState
import newspager.FavoritesCategoryViewModel

internal suspend fun PagerState.reportCurrentPage(
    onUpdateTab: (Int) -> Unit
) {
    // onUpdateTab is called only while no scroll is in progress, so no page is reported in the other case.
    if (!isScrollInProgress) {
        onUpdateTab(currentPage)
    }
}

internal suspend fun PagerState.scrollToSelectedPage(
    state: FavoritesCategoryViewModel
) {
    scrollToPage(state.selectedPage)
}
