package org.galtalin.cyber.section.impl.home.presentation.screen.default_style

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import db2.ClientConfigItem
import org.galtalin.cyber.section.impl.home.presentation.screen.common.scrollSpec

suspend fun scrollPagerToSelectedTab(
    pagerState: PagerState,
    toolbarState: State<ClientConfigItem?>
) {
    // Falls back to the pager's own page when the toolbar has no selected tab
    val currentTab = toolbarState.value?.selectedTab?.page?.pageIndex ?: pagerState.currentPage
    // Also runs when the target equals the current page, which just settles the pager onto that
    // page.
    pagerState.animateScrollToPage(
        page = currentTab,
        animationSpec = scrollSpec()
    )
}
