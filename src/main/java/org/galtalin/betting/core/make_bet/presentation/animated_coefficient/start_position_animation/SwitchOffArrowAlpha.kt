/*
 * Fades the arrow's alpha to fully transparent over 400 ms with the caller's easing, suspending
 * until the fade ends.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

suspend fun switchOffArrowAlpha(
    arrowAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing
) {
    // The tween starts from the alpha the animatable holds now and always lasts 400 ms.
    arrowAlphaAnimatable.animateTo(
        0f,
        tween(400, easing = easing)
    )
}
