/*
 * Spins an animated value from zero to a target over and over while loading, one linear second per
 * turn.
 */
package org.galtalin.settings.impl.presentation.compose.tabs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

internal suspend fun rotateAccountField(
    isLoading: Boolean,
    rotationAnim: Animatable<Float, AnimationVector1D>,
    targetValue: Float
) {
    // isLoading is a fixed argument, so when it is true this loop runs until the calling coroutine
    // is cancelled, and when it is false nothing animates.
    while (isLoading) {
        rotationAnim.animateTo(
            targetValue = targetValue,
            animationSpec = tween(
                durationMillis = 1000,
                easing = LinearEasing
            )
        )
        // Resetting to 0 makes each turn start from zero again, e.g. 0 to 360 and then back to 0.
        rotationAnim.snapTo(0f)
    }
}
