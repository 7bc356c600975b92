/*
 * Ties a content's nested scroll to a collapsing toolbar's state.offset. Upward drags reach the
 * toolbar before the content, and downward leftovers reach it after the content. Any fling
 * velocity left over goes to onFling.
 */
package org.galtalin.uikit.compose.components.feed_header

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import collapsingtoolbar.CollapsingToolbarState

/** Moves the toolbar with the content's scroll; a fling that ends settles it through [onFling]. */
internal class CollapsingNestedScroll(
    private val state: CollapsingToolbarState,
    private val onFling: suspend (Float) -> Unit,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only upward motion, where y is below 0, is taken before the content scrolls, and only
        // while canCollapse allows it.
        if (available.y >= 0f || !state.canCollapse.value()) return Offset.Zero
        val before = state.offset.a
        state.offset.e(before + available.y)
        // Reports as consumed the measured change of state.offset.a across the e call, not
        // available.y; the rest stays with the content.
        return Offset(0f, state.offset.a - before)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (available.y <= 0f) return Offset.Zero
        val before = state.offset.a
        state.offset.e(before + available.y)
        return Offset(0f, state.offset.a - before)
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        onFling(available.y)
        // Returning all of available marks the leftover velocity as consumed, so no parent
        // receives it.
        return available
    }
}
