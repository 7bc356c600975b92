/*
 * Remembers one collapsing toolbar state per composition and keeps its collapse bound current.
 */
package collapsingtoolbar

import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun rememberCollapsingToolbarState(
    expandedHeightPx: Float,
    pinned: Boolean,
    canCollapse: () -> Boolean,
): CollapsingToolbarState {
    // Updated state lets the remembered object read the newest lambda and pinned flag.
    val canCollapseState = rememberUpdatedState(canCollapse)
    val config = rememberUpdatedState(CollapsingToolbarConfig(pinned))
    val decay = rememberSplineBasedDecay<Float>()
    return remember {
        // Built once; .also resets limit on every call, so a height of 200 px gives a bound of
        // -200.
        CollapsingToolbarState(CollapsingOffset(-expandedHeightPx), canCollapseState, config, decay, spring())
    }.also { it.offset.limit = -expandedHeightPx }
}
