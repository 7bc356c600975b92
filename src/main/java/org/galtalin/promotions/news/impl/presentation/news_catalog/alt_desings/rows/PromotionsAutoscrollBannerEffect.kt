package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import org.galtalin.uikit.compose.components.segmented_progress_bar.SegmentedProgressBarUiModel

suspend fun PromotionsAutoscrollBannerEffect(
    pagerState: PagerState,
    segmentUiModel: SegmentedProgressBarUiModel,
    realItemCount: Int,
) = if (!pagerState.isScrollInProgress) {
    val desiredPageInCycle = segmentUiModel.selectedElementIndex
    val currentAbsolutePageIndex = pagerState.currentPage

    val actualPageInCycle = IndexUtils.toRealIndex(currentAbsolutePageIndex, realItemCount)

    // Always move forward through the looped pager to reach the selected page
    val currentViewOffset = currentAbsolutePageIndex + (
            if (desiredPageInCycle >= actualPageInCycle) {
                desiredPageInCycle - actualPageInCycle
            } else {
                // Wraps past the end of the cycle, e.g. 5 items, actual 3, desired 1 moves 3 pages
                // forward rather than back.
                desiredPageInCycle + (realItemCount - actualPageInCycle)
            })

    val animationSpec = tween<Float>(durationMillis = 400)

    pagerState.animateScrollToPage(
        page = currentViewOffset,
        animationSpec = animationSpec
    )
} else {
    Unit
}
