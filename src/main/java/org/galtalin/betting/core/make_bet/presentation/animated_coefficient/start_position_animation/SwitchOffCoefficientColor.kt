/*
 * Returns the current coefficient's color to its given default over 400 ms with the caller's
 * easing, suspending until the transition ends.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

suspend fun switchOffCoefficientColor(
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientDefaultColor: Color,
    easing: Easing
) {
    // The tween blends all four color channels together, starting from whatever color is held now.
    curCoefficientColorAnimatable.animateTo(
        targetValue = curCoefficientDefaultColor,
        animationSpec = tween(400, easing = easing)
    )
}
