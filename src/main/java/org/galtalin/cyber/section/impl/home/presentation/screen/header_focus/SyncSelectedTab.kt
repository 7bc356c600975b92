package org.galtalin.cyber.section.impl.home.presentation.screen.header_focus

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import db2.ClientConfigItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches a scroll when the tab at the pager's current page differs from the selected one.
internal fun CoroutineScope.syncSelectedTab(
    pagerState: PagerState,
    toolbarState: State<ClientConfigItem?>,
) {
    val tab = toolbarState.value?.tabs?.get(pagerState.currentPage)
    // A null config makes both sides null, so nothing launches. A mismatch launches the scroll
    // without waiting for it.
    if (tab != toolbarState.value?.selectedTab) {
        launch { scrollToSelectedTab(pagerState, toolbarState) }
    }
}
