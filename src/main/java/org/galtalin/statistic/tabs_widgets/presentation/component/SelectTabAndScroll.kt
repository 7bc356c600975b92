/*
 * Selects the tab in currentTab: centers its chip in the chips row when that row can scroll,
 * reports the choice through menuAction, then animates the pager to that page. The chip scroll
 * runs in its own coroutine, so the pager animation does not wait for it.
 */
package org.galtalin.statistic.tabs_widgets.presentation.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.IntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.galtalin.statistic.common.presentation.viewmodel.MenuAction
import org.galtalin.statistic.common.presentation.viewmodel.SelectTabAction

internal suspend fun selectTabAndScroll(
    chipsScrollState: LazyListState,
    coroutineScope: CoroutineScope,
    menuAction: (MenuAction) -> Unit,
    pagerState: PagerState,
    currentTab: IntState
) {
    val index = currentTab.intValue
    val containerWidth =
        chipsScrollState.layoutInfo.let { it.viewportEndOffset - it.viewportStartOffset }
    // A row whose chips all fit the viewport cannot scroll either way, so centering is skipped.
    if (chipsScrollState.canScrollForward || chipsScrollState.canScrollBackward) {
        coroutineScope.launch {
            chipsScrollState.scrollItemToCenter(containerWidth, index)
        }
    }
    menuAction(SelectTabAction(currentTab.intValue))
    pagerState.animateScrollToPage(currentTab.intValue)
}
