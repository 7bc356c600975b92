package org.galtalin.limits_ee.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import limitsscreen.LimitsEeUiState

/**
 * Запускает в этой области анимированную прокрутку [pagerState] до страницы, выбранной в [uiState].
 */
internal fun CoroutineScope.scrollToUiPage(
    pagerState: PagerState,
    uiState: State<LimitsEeUiState>
) {
    launch {
        // selectedPage is read when the launched coroutine runs, which may be after this function
        // returns.
        pagerState.animateScrollToPage(uiState.value.selectedPage)
    }
}
