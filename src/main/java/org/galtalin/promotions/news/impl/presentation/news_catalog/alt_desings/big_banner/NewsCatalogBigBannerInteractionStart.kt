/*
 * For the current pagerState, watches its interaction source and calls onPagerInteractionStart
 * each time a drag begins; other interactions, such as a drag stopping, are ignored.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.interaction.DragInteraction

@Composable
fun NewsCatalogBigBannerInteractionStartEffect(
    pagerState: PagerState,
    onPagerInteractionStart: () -> Unit
) {
    LaunchedEffect(pagerState) {
        pagerState.interactionSource.interactions.collect {
            if (it is DragInteraction.Start) onPagerInteractionStart()
        }
    }
}
