/*
 * Reports pager swipes as screen actions: snapshotFlow re-reads currentPage on each snapshot
 * change, distinctUntilChanged drops repeats, and collecting suspends until the calling coroutine
 * is cancelled.
 */
package org.galtalin.limits_ee.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import limitsscreen.LimitsEeAction
import limitsscreen.LimitsEeUiState

/**
 * Возвращает текущую страницу [pagerState].
 */
internal fun LimitsEeCollectCurrentPage__currentPage(pagerState: PagerState) : Int {
    return pagerState.currentPage
}

/**
 * Подписывается на смену текущей страницы [pagerState] и сообщает о ней через [onAction].
 */
internal suspend fun LimitsEeCollectCurrentPage__collectCurrentPage(
    pagerState: PagerState,
    uiState: State<LimitsEeUiState>,
    onAction: (LimitsEeAction) -> Unit
) {
    snapshotFlow { LimitsEeCollectCurrentPage__currentPage(pagerState) }.distinctUntilChanged().collect {
        // Only pages that differ from selectedPage emit NavigateToPage; for example, when
        // scrollToUiPage moves the pager to selectedPage 2, reaching page 2 sends nothing.
        if (uiState.value.selectedPage != it) {
            onAction(LimitsEeAction.NavigateToPage(it))
        }
    }
}
