/*
 * Forwards each change of the pager's current page to a LimitsScreenCollector built from the UI
 * state and action callback, and suspends for as long as collection runs.
 */
package org.galtalin.limits_ne.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import limitsmodel.LimitsNEActionModel
import limitsmodel.LimitsNEUiModel
import org.galtalin.limits_africa.impl.presentation.limits_main_screen.LimitsScreenCollector

internal suspend fun collectCurrentPage(
    pagerState: PagerState,
    uiState: State<LimitsNEUiModel>,
    onAction: (LimitsNEActionModel) -> Unit
) {
    // distinctUntilChanged passes on a page only when it differs from the previous page.
    snapshotFlow { pagerState.currentPage }.distinctUntilChanged()
        .collect(LimitsScreenCollector(uiState, onAction, 3))
}
