/*
 * Animates the pager from its current page to the next one, so page 2 leads to page 3.
 */
package org.galtalin.onboarding.impl.presentation.redesign

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.contentScrollToNextPage(pagerState: PagerState) {
    val targetPage = pagerState.currentPage + 1
    pagerState.animateScrollToPage(targetPage)
}
