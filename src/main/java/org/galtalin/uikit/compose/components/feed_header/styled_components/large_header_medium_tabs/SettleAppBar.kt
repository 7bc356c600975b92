/*
 * Finishes a drag on the collapsing toolbar in two phases: an optional decay fling fed frame by
 * frame into the offset, then a snap to the nearer end.
 */
package org.galtalin.uikit.compose.components.feed_header.styled_components.large_header_medium_tabs

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import collapsingtoolbar.CollapsingOffset
import kotlin.math.abs

/**
 * Settles a half-collapsed toolbar after a drag: a fling of [velocity] moves it on by decay, then it
 * snaps to fully expanded or fully collapsed, whichever is nearer.
 */
internal suspend fun settleAppBar(
    offset: CollapsingOffset,
    velocity: Float,
    flingAnimationSpec: DecayAnimationSpec<Float>,
    snapAnimationSpec: AnimationSpec<Float>,
) {
    // Returns early when collapsedFraction is under 0.01 or exactly 1, the two ends the snap would
    // aim at.
    if (offset.collapsedFraction < 0.01f || offset.collapsedFraction == 1f) return
    if (abs(velocity) > 1f) {
        var lastValue = 0f
        // The decay starts at 0, so each frame passes only value minus lastValue on to e.
        AnimationState(initialValue = 0f, initialVelocity = velocity).animateDecay(flingAnimationSpec) {
            val before = offset.a
            offset.e(before + (value - lastValue))
            val consumed = offset.a - before
            val delta = value - lastValue
            lastValue = value
            // Stops the fling once e takes in less than was asked, e.g. a delta of 10 while
            // offset.a moved by only 3.
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
    }
    // Snaps only when offset.a is strictly between limit and 0: to 0 below a fraction of 0.5, else
    // to limit, so 0.3 goes to 0.
    if (offset.a < 0f && offset.a > offset.limit) {
        AnimationState(initialValue = offset.a).animateTo(
            targetValue = if (offset.collapsedFraction < 0.5f) 0f else offset.limit,
            animationSpec = snapAnimationSpec,
        ) { offset.e(value) }
    }
}
