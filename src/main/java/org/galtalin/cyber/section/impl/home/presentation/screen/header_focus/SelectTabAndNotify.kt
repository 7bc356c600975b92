/*
 * Animates the pager to the given page index, then reports the tab at that same index in the
 * toolbar config as a TabSelected action.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.header_focus

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import db2.ClientConfigItem
import db2.TabSelected
import db2.ToolbarAction
import org.galtalin.cyber.section.impl.home.presentation.screen.common.pagerScrollAnimationSpec

internal suspend fun selectTabAndNotify(
    pagerState: PagerState,
    currentTab: Int,
    toolbarState: State<ClientConfigItem?>,
    onAction: (ToolbarAction) -> Unit,
) {
    pagerState.animateScrollToPage(currentTab, animationSpec = pagerScrollAnimationSpec())
    // Runs only after the scroll finishes; a null config or tab list sends no action.
    toolbarState.value?.tabs?.get(currentTab)?.let { tab ->
        onAction(TabSelected(tab))
    }
}
