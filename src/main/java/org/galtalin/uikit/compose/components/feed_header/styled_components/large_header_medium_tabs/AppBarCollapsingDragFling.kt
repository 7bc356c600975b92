/*
 * Hands a drag fling on the collapsing toolbar to settleAppBar, passing the toolbar offset, the
 * release velocity and both animation specs.
 */
package org.galtalin.uikit.compose.components.feed_header.styled_components.large_header_medium_tabs

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import collapsingtoolbar.CollapsingToolbarState

internal suspend fun appBarCollapsingDragFling(
    collapsingState: CollapsingToolbarState,
    velocity: Float,
    flingAnimationSpec: DecayAnimationSpec<Float>,
    snapAnimationSpec: AnimationSpec<Float>,
) {
    // Only the offset holder goes in, not the whole collapsing state.
    settleAppBar(
        collapsingState.offset,
        velocity,
        flingAnimationSpec,
        snapAnimationSpec
    )
}
