/*
 * Jumps the settings pager straight to the given page without animating.
 */
package org.galtalin.settings.impl.presentation.compose.tabs

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollSettingsPager(pagerState: PagerState, position: Int) {
    pagerState.scrollToPage(position)
}
