/*
 * Fades the old coefficient to fully transparent over 400 ms, suspending until done or cancelled.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

internal suspend fun oldCoefficientAlphaFadeOut(
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing
) {
    // The fade starts at the Animatable's current alpha, e.g. 1 → 0, not from a fixed value.
    oldCoefficientAlphaAnimatable.animateTo(
        targetValue = 0.0f,
        animationSpec = tween(
            durationMillis = 400,
            easing = easing
        )
    )
}
