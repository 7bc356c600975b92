/*
 * Keeps a pager and a toolbar's tab selection in step, for segmented and title toolbars that share
 * identical logic. The sync functions compare the tab at the pager's current page with the state's
 * selected tab and, if they differ, launch an animated scroll to that tab's page id. The notify
 * function works the other way: it scrolls to a given index, then reports that tab as a
 * TabClickAction.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.event_focus

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import db2.ClientConfigItem
import db2.TabClickAction
import db2.ToolbarAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.galtalin.cyber.section.impl.home.presentation.screen.common.PagerAnimations

private suspend fun segmentedScrollToSelectedPage(
    pagerState: PagerState,
    toolbarState: State<ClientConfigItem?>
) {
    // With no config or no selected tab, the target falls back to the current page, so nothing
    // visibly moves.
    pagerState.animateScrollToPage(
        page = toolbarState.value?.selectedTab?.page?.id ?: pagerState.currentPage,
        animationSpec = PagerAnimations.pagerAnimationSpec()
    )
}

internal fun segmentedSyncTabs(
    scope: CoroutineScope,
    toolbarState: State<ClientConfigItem?>,
    pagerState: PagerState
) {
    // If config is null, both sides are null and no scroll starts; if only tabs is null, a
    // non-null selected tab still triggers one.
    val currentRealTabPosition = toolbarState.value?.tabs?.get(pagerState.currentPage)

    /**
     * Прокручиваем пейджер к выбранной вкладке, если она не совпадает с вкладкой текущей страницы
     */
    if (currentRealTabPosition != toolbarState.value?.selectedTab) {
        // The animation suspends, so it must run in the caller's scope; this function itself
        // returns immediately.
        scope.launch {
            segmentedScrollToSelectedPage(pagerState, toolbarState)
        }
    }
}

internal suspend fun segmentedScrollToTabAndNotify(
    pagerState: PagerState,
    currentTab: Int,
    toolbarState: State<ClientConfigItem?>,
    onAction: (ToolbarAction) -> Unit
) {
    pagerState.animateScrollToPage(
        page = currentTab,
        animationSpec = PagerAnimations.pagerAnimationSpec()
    )
    // The tab is read only after the animation finishes, so the action fires after scrolling, and
    // not at all if the scroll coroutine is cancelled.
    val tab = toolbarState.value?.tabs?.get(currentTab)
    if (tab != null) {
        onAction.invoke(TabClickAction(tab))
    }
}

private suspend fun titleScrollToSelectedPage(
    pagerState: PagerState,
    toolbarState: State<ClientConfigItem?>
) {
    pagerState.animateScrollToPage(
        page = toolbarState.value?.selectedTab?.page?.id ?: pagerState.currentPage,
        animationSpec = PagerAnimations.pagerAnimationSpec()
    )
}

internal fun titleSyncTabs(
    scope: CoroutineScope,
    toolbarState: State<ClientConfigItem?>,
    pagerState: PagerState
) {
    val currentRealTabPosition = toolbarState.value?.tabs?.get(pagerState.currentPage)

    /**
     * Прокручиваем пейджер к выбранной вкладке, если она не совпадает с вкладкой текущей страницы
     */
    if (currentRealTabPosition != toolbarState.value?.selectedTab) {
        // Same mismatch rule as the segmented variant above.
        scope.launch {
            titleScrollToSelectedPage(pagerState, toolbarState)
        }
    }
}
