/*
 * Launches a coroutine that animates the pager to the page selected in the UI state, and returns
 * at once without waiting for the scroll.
 */
package org.galtalin.limits_ne.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import limitsmodel.LimitsNEUiModel

internal fun scrollToCurrentPage(
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    uiState: State<LimitsNEUiModel>
) {
    coroutineScope.launch {
        pagerState.animateScrollToPage(uiState.value.selectedPage)
    }
}
