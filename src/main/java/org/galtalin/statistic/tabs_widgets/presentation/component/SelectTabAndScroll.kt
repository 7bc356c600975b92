package org.galtalin.statistic.tabs_widgets.presentation.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.w_2
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.n3_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.galtalin.statistic.common.presentation.viewmodel.MenuAction
import org.galtalin.statistic.common.presentation.viewmodel.SelectTabAction

internal suspend fun selectTabAndScroll(
    chipsScrollState: LazyListState,
    coroutineScope: CoroutineScope,
    menuAction: (MenuAction) -> Unit,
    pagerState: PagerState,
    currentTab: n3_2
) {
    val index = currentTab.j()
    val containerWidth =
        (chipsScrollState.h() as w_2).let { it.m - it.l }
    if (chipsScrollState.d() || chipsScrollState.c()) {
        // Centering runs in its own coroutine, so the selection and pager call below don't wait
        // for it.
        coroutineScope.launch {
            chipsScrollState.scrollItemToCenter(containerWidth, index)
        }
    }
    menuAction(SelectTabAction(currentTab.j()))
    pagerState.g(currentTab.j())
}
