/*
 * Shows one tab title per page in a row above a horizontal pager, and tapping a title moves the
 * pager to that index. Each page wraps its Android View in a pull-to-refresh box. A pull raises
 * that page's indicator and calls onRefresh. Every composed page collects refreshEvents to end or
 * pass on the refresh. After each layout, a title reports whether it overflowed so its font size
 * can be adjusted.
 */
package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import event.RefreshSkipEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import tokens.TextSizes

/** The balance screen's segments: a tab row over a pager of [pages]; a pull on a page refreshes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BalanceTabs(pages: List<Pair<String, View>>, refreshEvents: Flow<Any>, onRefresh: () -> Unit) {
    // The page count comes from pages.size, so titles and pager pages match by index.
    val pagerState = rememberPagerState { pages.size }
    val scope = rememberCoroutineScope()
    Column {
        Row(Modifier.fillMaxWidth()) {
            pages.forEachIndexed { index, (title, _) ->
                val fontSize = remember { mutableStateOf(TextSizes.largeSize.sp) }
                // Each title remembers two values across recompositions: its font size, which
                // starts at TextSizes.largeSize, and whether its last layout was cut off. Both go
                // to updateTopTabsFontSize, together with whether there is more than one page.
                val ellipsis = remember { mutableStateOf(false) }
                // A click starts scrollSegmentContent in a coroutine of this composition's scope.
                // That coroutine is cancelled when BalanceTabs leaves composition.
                Text(
                    title,
                    Modifier.weight(1f).clickable { scope.launch { pagerState.scrollSegmentContent(index) } },
                    fontSize = fontSize.value,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    onTextLayout = { layout ->
                        ellipsis.value = layout.hasVisualOverflow
                        updateTopTabsFontSize(isExpandable = pages.size > 1, topEllipsis = ellipsis, fontSize = fontSize)
                    },
                )
            }
        }
        HorizontalPager(pagerState) { index ->
            val isRefreshing = remember { mutableStateOf(false) }
            val state = rememberPullToRefreshState()
            // The effect is keyed on the remembered pull state, so each page keeps one collector
            // for as long as it is composed.
            LaunchedEffect(state) {
                refreshEvents.collect {
                    // RefreshSkipEvent ends the indicator right here. Any other event goes to
                    // refreshPagingHistory with the same state and flag.
                    if (it == RefreshSkipEvent) {
                        isRefreshing.value = false
                        state.settlePullRefresh2()
                    } else {
                        refreshPagingHistory(state, isRefreshing)
                    }
                }
            }
            // The flag is set before onRefresh, so the indicator shows at once and stays until the
            // collector above handles an event.
            PullToRefreshBox(isRefreshing.value, { isRefreshing.value = true; onRefresh() }, state = state) {
                // An Android View can have only one parent. The factory therefore detaches the
                // page's View from any earlier parent, such as a previous instance of this page,
                // before handing it over.
                AndroidView({ pages[index].second.apply { (parent as? ViewGroup)?.removeView(this) } })
            }
        }
    }
}
