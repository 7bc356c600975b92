/*
 * Watches the pager's current page and hands each new page to a collector built from the UI state
 * and action callback.
 */
package org.galtalin.limits_kenya.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import gj3.LimitsKenyaAction
import gj3.LimitsKenyaUiState
import kotlinx.coroutines.flow.distinctUntilChanged
import org.galtalin.limits_africa.impl.presentation.limits_main_screen.PageChangedCollector

internal suspend fun PagerState.observePageChanges(uiState: State<LimitsKenyaUiState>, onAction: (LimitsKenyaAction) -> Unit) {
    // distinctUntilChanged drops repeated page values, and collection runs until the calling
    // coroutine is cancelled.
    snapshotFlow { currentPage }
        .distinctUntilChanged()
        .collect(collector = PageChangedCollector(uiState, onAction, 2))
}
