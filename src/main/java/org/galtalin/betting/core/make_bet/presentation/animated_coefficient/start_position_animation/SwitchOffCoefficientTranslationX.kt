/*
 * Slides the current coefficient back to zero horizontal offset over 400 ms with the caller's
 * easing, suspending until done.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

suspend fun switchOffCoefficientTranslationX(
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing
) {
    // This uses the same 400 ms as the color reset, so when the two are launched side by side they
    // end together.
    curCoefficientTranslationXAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = tween(400, easing = easing)
    )
}
