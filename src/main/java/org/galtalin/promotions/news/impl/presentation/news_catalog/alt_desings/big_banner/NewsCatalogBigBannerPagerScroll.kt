/*
 * On key changes with an idle pager, animates over 400 ms from the current page to the next page,
 * counting forward, whose position among the real items is state.selectedItem.index.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import banner.BannerScrollState

@Composable
fun NewsCatalogBigBannerPagerScrollEffect(
    pagerState: PagerState,
    state: BannerScrollState,
    realItemCount: Int
) {
    LaunchedEffect(state, realItemCount, pagerState) {
        // A skipped run does not retry until a key changes.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        
        val target = state.selectedItem.index
        val current = pagerState.currentPage
        // Double modulo keeps the position non-negative, e.g. page 8 with 5 items gives 3.
        val currentMod =
            if (realItemCount == 0) 0
            else ((current % realItemCount) + realItemCount) % realItemCount

        // Always scroll forward, wrapping around the looped pages.
        val diff = if (target >= currentMod) {
            target - currentMod
        } else {
            // Example: 5 items, currentMod 3, target 1 gives 5 - 3 + 1 = 3 pages forward.
            realItemCount - currentMod + target
        }

        // The target page is never below current, and with zero items diff is just target.
        val next = current + diff
        pagerState.animateScrollToPage(
            page = next,
            animationSpec = tween(
                durationMillis = 400
            )
        )
    }
}
