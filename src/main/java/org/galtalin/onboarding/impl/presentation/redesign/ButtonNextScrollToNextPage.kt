/*
 * Animates the pager one page forward from its current page, suspending until the scroll animation
 * ends.
 */
package org.galtalin.onboarding.impl.presentation.redesign

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.scrollToNextPage(pagerState: PagerState) {
    val next = pagerState.currentPage + 1
    pagerState.animateScrollToPage(next)
}
