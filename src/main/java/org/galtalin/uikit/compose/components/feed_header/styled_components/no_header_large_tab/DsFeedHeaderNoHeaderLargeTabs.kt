/*
 * Draws a scrollable row of text tabs over the given content and wires the content's nested
 * scrolling into a collapsing toolbar state. The state is sized from expandedHeight in pixels, and
 * the nested scroll connection feeds flings to appBarCollapsingDragFling with the state's own
 * specs. A transition on selectedIndex drives which tab is bold, and an effect keyed on it hands a
 * scroll of the tab row to a helper.
 */
package org.galtalin.uikit.compose.components.feed_header.styled_components.no_header_large_tab

import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import collapsingtoolbar.rememberCollapsingToolbarState
import kotlinx.coroutines.launch
import org.galtalin.uikit.compose.components.feed_header.CollapsingNestedScroll
import org.galtalin.uikit.compose.components.feed_header.styled_components.large_header_medium_tabs.appBarCollapsingDragFling

/**
 * A feed header of large tabs only. The selected tab is scrolled into view once the selection
 * settles; the header collapses at once when [collapse] is set.
 */
@Composable
fun DsFeedHeaderNoHeaderLargeTabs(
    tabs: List<String>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    collapse: Boolean = false,
    expandedHeight: Dp = 56.dp,
    content: @Composable () -> Unit = {},
) {
    val expandedHeightPx = with(LocalDensity.current) { expandedHeight.toPx() }
    val state = rememberCollapsingToolbarState(expandedHeightPx, pinned = false) { true }
    // Keyed on collapse, so the helper runs each time the flag turns true; turning it false starts
    // nothing here.
    LaunchedEffect(collapse) { if (collapse) dsFeedHeaderNoHeaderLargeTabsCollapseEffect(state, expandedHeightPx) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Built on every recomposition rather than remembered; each fling passes its velocity with the
    // state's fling and snap specs.
    val connection = CollapsingNestedScroll(state) { velocity ->
        appBarCollapsingDragFling(state, velocity, state.flingAnimationSpec, state.snapAnimationSpec)
    }
    val transition = updateTransition(selectedIndex, label = "selectedTab")
    // Restarts on each new selection; the range check travels with the index, so an out-of-range
    // index reaches the helper flagged.
    LaunchedEffect(transition, selectedIndex) {
        noHeaderLargeTabsScrollEffect(transition, selectedIndex in tabs.indices) {
            // Launched in the remembered scope, so the scroll is not cancelled when this effect
            // restarts for the next selection.
            scope.launch { noHeaderLargeTabsScrollToItem(listState, selectedIndex) }
        }
    }
    // The connection on the Column receives the nested scroll events of its children, content
    // included.
    Column(modifier.nestedScroll(connection)) {
        LazyRow(state = listState, modifier = Modifier.testTag("DsFeedHeaderTabs")) {
            // Bolds by transition.targetState, which already holds the new index while the
            // transition runs.
            itemsIndexed(tabs) { index, tab ->
                Text(
                    text = tab,
                    fontWeight = if (index == transition.targetState) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.clickable { onTabSelected(index) }.padding(12.dp),
                )
            }
        }
        content()
    }
}
