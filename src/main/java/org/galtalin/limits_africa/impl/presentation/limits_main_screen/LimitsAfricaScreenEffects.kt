package org.galtalin.limits_africa.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import limitsscreen.LimitsAfricaAction
import limitsscreen.LimitsAfricaUiState

// Scrolls the pager to the page held in the UI state, on the given scope.
internal fun CoroutineScope.scrollToCurrentPage(
    pagerState: PagerState,
    uiState: State<LimitsAfricaUiState>
) {
    launch {
        // The page is read when the coroutine runs, not at the call.
        pagerState.animateScrollToPage(uiState.value.page)
    }
}

// Reports pages changed by the user back to the screen's state.
internal suspend fun collectCurrentPage(
    pagerState: PagerState,
    uiState: State<LimitsAfricaUiState>,
    onAction: (LimitsAfricaAction) -> Unit,
) {
    // Emits the current page at once, then on each change.
    snapshotFlow { pagerState.currentPage }
        .distinctUntilChanged()
        .collect {
            // Skips pages the state already holds, so scrolls started from state do not come back
            // as ChangePage actions.
            if (uiState.value.page != it) {
                onAction(
                    LimitsAfricaAction.ChangePage(it)
                )
            }
        }
}
