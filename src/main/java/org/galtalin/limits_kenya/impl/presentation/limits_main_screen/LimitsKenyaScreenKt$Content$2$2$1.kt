/*
 * Launches the animated scroll to the selected page in a new coroutine so non-suspending callers
 * can start it.
 */
package org.galtalin.limits_kenya.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import gj3.LimitsKenyaUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun launchScrollToUiPage(coroutineScope: CoroutineScope, pagerState: PagerState, uiState: State<LimitsKenyaUiState>) {
    coroutineScope.launch {
        // uiState is read when the coroutine runs, not at launch time.
        pagerState.scrollToUiPage(uiState = uiState)
    }
}
