/*
 * Slides the current coefficient's X offset to a given value over 400 ms, suspending until the
 * tween ends or is cancelled.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

internal suspend fun curCoefficientOffsetXShift(
    curCoefficientOffsetXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientChangeFinalTranslationX: Float,
    easing: Easing
) {
    // Runs from whatever value the Animatable holds now; a newer animateTo on it cancels this one.
    curCoefficientOffsetXAnimatable.animateTo(
        targetValue = curCoefficientChangeFinalTranslationX,
        animationSpec = tween(
            durationMillis = 400,
            easing = easing
        )
    )
}
