/*
 * Fades the icon in to full opacity over 600 ms with the given easing, in a coroutine launched in
 * the receiver scope, and returns immediately.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchShowChangeCoefAnimation(
    iconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing
) {
    launch {
        // The inner launch is a child of the outer one, so the outer job completes only when the
        // fade ends. The fade starts from the icon's current alpha, not from 0.
        launch {
            iconAlphaAnimatable.animateTo(
                targetValue = 1f, animationSpec = tween(
                    durationMillis = 600, delayMillis = 0, easing = easing
                )
            )
        }
    }
}
