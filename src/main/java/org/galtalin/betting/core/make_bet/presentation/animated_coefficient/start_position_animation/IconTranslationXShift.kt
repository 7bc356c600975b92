/*
 * Slides the icon's translation X to the arrow's X position over 400 ms with the given easing,
 * suspending until the tween ends or is cancelled.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

internal suspend fun iconTranslationXShift(
    iconTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    arrowTranslationX: Float,
    easing: Easing
) {
    // Starts from the icon Animatable's current value.
    iconTranslationXAnimatable.animateTo(
        targetValue = arrowTranslationX,
        animationSpec = tween(
            durationMillis = 400,
            easing = easing
        )
    )
}
