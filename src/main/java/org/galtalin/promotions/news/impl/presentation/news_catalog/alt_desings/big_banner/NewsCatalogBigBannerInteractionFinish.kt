/*
 * On key changes with an idle pager, reports the current page folded into 0 until realItemCount to
 * onPagerInteractionFinish.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun NewsCatalogBigBannerInteractionFinishEffect(
    pagerState: PagerState,
    onPagerInteractionFinish: (Int) -> Unit,
    realItemCount: Int
) {
    LaunchedEffect(onPagerInteractionFinish, realItemCount, pagerState) {
        // Skipped runs don't retry; only a key change reruns the effect.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        val current = pagerState.currentPage

        // Example: page 7 with 3 items gives 1; zero items gives 0, avoiding division by zero.
        val selectedOption =
            if (realItemCount == 0) 0
            else ((current % realItemCount) + realItemCount) % realItemCount
        onPagerInteractionFinish(selectedOption)
    }
}
