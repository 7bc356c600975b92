/*
 * Animates the pager to the given tab and reports that tab as selected through onAction only after
 * the animation finishes.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.default_style

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import db2.ClientConfigItem
import db2.TabSelected
import db2.ToolbarAction
import org.galtalin.cyber.section.impl.home.presentation.screen.common.scrollSpec

suspend fun scrollToTabAndSelect(
    pagerState: PagerState,
    currentTab: Int,
    toolbarState: State<ClientConfigItem?>,
    onAction: (ToolbarAction) -> Unit
) {
    pagerState.animateScrollToPage(
        page = currentTab,
        animationSpec = scrollSpec()
    )
    // Nothing is reported when the toolbar state, its tabs or the looked-up entry is null.
    toolbarState.value?.tabs?.get(currentTab)?.let { onAction(TabSelected(it)) }
}
