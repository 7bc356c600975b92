/*
 * Launches a scroll back to the toolbar's selected tab only when the tab at the pager's current
 * page differs from it.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.default_style

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import db2.ClientConfigItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.syncTabWithToolbar(
    toolbarState: State<ClientConfigItem?>,
    pagerState: PagerState
) {
    // With null toolbar state both sides are null, so nothing is launched.
    if (toolbarState.value?.tabs?.get(pagerState.currentPage) != toolbarState.value?.selectedTab) {
        launch {
            scrollPagerToSelectedTab(pagerState, toolbarState)
        }
    }
}
