/*
 * Animates the pager to the chosen chip's page, then scrolls the chip row so that chip sits
 * centered.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.chips_categories

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollToSelectedChip(
    pagerState: PagerState,
    selectedChip: Int,
    chipListState: LazyListState,
    screenWidth: Int,
    selectedChipWidth: MutableIntState
) {
    // Already on that page, so neither the pager nor the chip row moves.
    if (pagerState.currentPage == selectedChip) return
    pagerState.animateScrollToPage(
        selectedChip,
        animationSpec = tween(durationMillis = 400)
    )

    // Read after the animation completes, so the row follows where the pager actually landed.
    val to = pagerState.currentPage
    // Offset that centers the selected chip on screen
    val scrollOffset = -(screenWidth - selectedChipWidth.intValue) / 2

    // E.g. width 1080, chip 200: offset -440 leaves 440 px on each side of the chip.
    chipListState.animateScrollToItem(
        index = to,
        scrollOffset = scrollOffset
    )
}
