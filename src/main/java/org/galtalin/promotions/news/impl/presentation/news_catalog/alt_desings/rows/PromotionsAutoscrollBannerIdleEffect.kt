/*
 * Reports the pager's current page, converted with IndexUtils.toRealIndex, whenever the latest
 * interaction is not a drag start.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

/**
 * A null value, a drag stop or a drag cancel all pass this check.
 */
fun PromotionsAutoscrollBannerIdleEffect(
    interactions: State<*>,
    onPagerInteractionFinish: (newElementIndex: Int) -> Unit,
    pagerState: PagerState,
    realItemCount: Int
) = if (interactions.value !is DragInteraction.Start) {
    val newIndex = IndexUtils.toRealIndex(pagerState.currentPage, realItemCount)
    onPagerInteractionFinish(newIndex)
} else {
    Unit
}
