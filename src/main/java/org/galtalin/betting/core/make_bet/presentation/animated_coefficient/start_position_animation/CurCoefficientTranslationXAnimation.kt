/*
 * Tweens the current coefficient's translation X to the params' translationX over 400 ms with the
 * given easing, suspending until done or cancelled.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

internal suspend fun curCoefficientTranslationXAnimation(
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    startPositionCoefficientAnimationType: StartPositionCoefficientAnimationParams,
    easing: Easing
) {
    // Only translationX is read from the params; motion starts at the Animatable's current value.
    curCoefficientTranslationXAnimatable.animateTo(
        targetValue = startPositionCoefficientAnimationType.translationX,
        animationSpec = tween(
            durationMillis = 400,
            easing = easing
        )
    )
}
