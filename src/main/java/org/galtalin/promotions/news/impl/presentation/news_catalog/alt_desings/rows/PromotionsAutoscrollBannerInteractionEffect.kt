/*
 * Collects every interaction from the pager's interaction source and passes each one to a
 * PagerInteractionCollector, built with the start and finish callbacks, the pager state and the
 * real item count, suspending while collection runs.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows

import androidx.compose.foundation.pager.PagerState

suspend fun PromotionsAutoscrollBannerInteractionEffect(
    pagerState: PagerState,
    onPagerInteractionStart: () -> Unit,
    onPagerInteractionFinish: (newElementIndex: Int) -> Unit,
    realItemCount: Int
) = pagerState
    .interactionSource
    .interactions
    .collect(
        PagerInteractionCollector(
            onPagerInteractionStart = onPagerInteractionStart,
            onPagerInteractionFinish = onPagerInteractionFinish,
            pagerState = pagerState,
            realItemCount = realItemCount
        )
    )
