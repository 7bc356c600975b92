/*
 * Composes a title header above content that shrinks as an offset grows negative. expandedHeight
 * in pixels seeds rememberCollapsingToolbarState. The header box is expandedHeight plus the
 * clamped offset tall, and the title moves up by the same offset. Scroll from the content reaches
 * the state through CollapsingNestedScroll, and leftover fling velocity goes to
 * appBarCollapsingDragFling with the state's fling and snap specs.
 */
package org.galtalin.uikit.compose.components.feed_header.styled_components.large_header_medium_tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import collapsingtoolbar.rememberCollapsingToolbarState
import org.galtalin.uikit.compose.components.feed_header.CollapsingNestedScroll
import kotlin.math.roundToInt

/**
 * A feed header with a large title above the content; it collapses as the content scrolls up, and
 * at once when [collapse] is set.
 */
@Composable
fun DsFeedHeaderLargeHeaderMediumTabs(
    title: String,
    modifier: Modifier = Modifier,
    pinned: Boolean = false,
    collapse: Boolean = false,
    expandedHeight: Dp = 96.dp,
    canCollapse: () -> Boolean = { true },
    content: @Composable () -> Unit,
) {
    val expandedHeightPx = with(LocalDensity.current) { expandedHeight.toPx() }
    val state = rememberCollapsingToolbarState(expandedHeightPx, pinned, canCollapse)
    // Keyed on Unit, so it starts once when the header enters the composition and is never
    // restarted by recomposition.
    LaunchedEffect(Unit) { rememberCollapsingStateSettle(state) }
    // Restarts whenever collapse changes, but only a change to true runs the collapse effect.
    LaunchedEffect(collapse) { if (collapse) customTopAppBarCollapseEffect(state, expandedHeightPx) }
    // Created again on each recomposition, since it is not wrapped in remember.
    val connection = CollapsingNestedScroll(state) { velocity ->
        appBarCollapsingDragFling(state, velocity, state.flingAnimationSpec, state.snapAnimationSpec)
    }
    Column(modifier.nestedScroll(connection)) {
        // Clamped to the range from -expandedHeightPx to 0. For example, 96 dp at density 2 is 192
        // px, so an offset of -250 becomes -192 and the box is 0 px tall.
        val offsetPx = state.offset.a.coerceIn(-expandedHeightPx, 0f)
        Box(
            Modifier
                .fillMaxWidth()
                .height(with(LocalDensity.current) { (expandedHeightPx + offsetPx).toDp() })
                .testTag("DsFeedHeader"),
        ) {
            Text(title, Modifier.offset { IntOffset(0, offsetPx.roundToInt()) })
        }
        content()
    }
}
