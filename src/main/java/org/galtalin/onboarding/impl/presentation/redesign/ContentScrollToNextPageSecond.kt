/*
 * Suspends while animating the pager one page ahead, for example from page 0 to page 1.
 */
package org.galtalin.onboarding.impl.presentation.redesign

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.contentScrollToNextPageSecond(pagerState: PagerState) {
    val targetPage = pagerState.currentPage + 1
    pagerState.animateScrollToPage(targetPage)
}
