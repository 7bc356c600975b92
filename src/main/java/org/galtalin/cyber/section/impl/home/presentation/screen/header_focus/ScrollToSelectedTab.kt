package org.galtalin.cyber.section.impl.home.presentation.screen.header_focus

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import db2.ClientConfigItem
import org.galtalin.cyber.section.impl.home.presentation.screen.common.pagerScrollAnimationSpec

// Scrolls to the selected tab's page, or to the current page when nothing is selected.
internal suspend fun scrollToSelectedTab(
    pagerState: PagerState,
    toolbarState: State<ClientConfigItem?>,
) {
    // The page id doubles as the pager index; without a config or selected tab, it scrolls to the
    // current page.
    val tabIndex = toolbarState.value?.selectedTab?.page?.id ?: pagerState.currentPage
    pagerState.animateScrollToPage(tabIndex, animationSpec = pagerScrollAnimationSpec())
}
