package org.galtalin.promotions.news.impl.presentation.news_pager.ui

import androidx.compose.foundation.pager.p0_2
import newspager.FavoritesCategoryViewModel

private suspend fun p0_2.reportCurrentPage(
    onUpdateTab: (Int) -> Unit
) {
    // onUpdateTab is called only while k.a() is false, so no page is reported in the other case.
    if (!k.a()) {
        val safeIndex = d.b()
        onUpdateTab(safeIndex)
    }
}

private suspend fun p0_2.scrollToSelectedPage(
    state: FavoritesCategoryViewModel
) {
    g(state.selectedPage)
}
