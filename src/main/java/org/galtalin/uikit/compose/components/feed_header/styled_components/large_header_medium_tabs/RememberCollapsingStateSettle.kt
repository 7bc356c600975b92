package org.galtalin.uikit.compose.components.feed_header.styled_components.large_header_medium_tabs

import collapsingtoolbar.CollapsingToolbarState

/**
 * A pinned config starts from the large negative value, otherwise from zero.
 */
internal suspend fun rememberCollapsingStateSettle(
    collapsingState: CollapsingToolbarState
) {
    // Initialize offset state based on pinned configuration
    val targetOffset = if (collapsingState.config.value.pinned) -2.1474836E9f else 0f
    // Runs before settleAppBar so settling starts from the value chosen above.
    collapsingState.offset.e(targetOffset)

    // Settle offset with specified animation specs
    settleAppBar(
        collapsingState.offset,
        0f, // Initial velocity for settlement is zero
        collapsingState.flingAnimationSpec,
        collapsingState.snapAnimationSpec,
    )
}
