package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows

import androidx.compose.foundation.interaction.b_2
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.d4_2

fun PromotionsAutoscrollBannerIdleEffect(
    interactions: d4_2<*>,
    onPagerInteractionFinish: (newElementIndex: Int) -> Unit,
    pagerState: PagerState,
    realItemCount: Int
) = if (interactions.value !is b_2) {
    val newIndex = IndexUtils.toRealIndex(pagerState.currentPage, realItemCount)
    onPagerInteractionFinish(newIndex)
} else {
    Unit
}
