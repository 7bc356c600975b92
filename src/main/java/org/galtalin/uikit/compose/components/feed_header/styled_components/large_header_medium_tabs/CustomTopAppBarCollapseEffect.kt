package org.galtalin.uikit.compose.components.feed_header.styled_components.large_header_medium_tabs

import collapsingtoolbar.CollapsingToolbarState

/**
 * Moves the collapsing toolbar to the collapsed position (-[expandedHeightPx])
 * when it is not there yet and `canCollapse` allows it.
 *
 * @param expandedHeightPx The expanded height of the toolbar in pixels.
 */
internal fun customTopAppBarCollapseEffect(
    collapsingState: CollapsingToolbarState,
    expandedHeightPx: Float
) {
    // Short-circuits, so canCollapse is read only when the offset differs from the collapsed
    // value, and no write happens when it is already there.
    if (collapsingState.offset.a != -expandedHeightPx &&
        collapsingState.canCollapse.value()
    ) {
        collapsingState.offset.a = -expandedHeightPx
    }
}
