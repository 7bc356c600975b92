/*
 * Spins an indicator without end. The call returns only when its coroutine is cancelled.
 */
package org.galtalin.uikit_sport.compose.sport_event_card.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

internal class DsSpinnerGameIndicatorAnimation(
    private val rotation: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke() {
        // Each pass rotates linearly from 0 to 360 degrees over 1500 ms.
        while (true) {
            rotation.animateTo(
                targetValue = 360f,
                animationSpec = tween(durationMillis = 1500, easing = LinearEasing)
            )
            // 0 and 360 degrees look the same, so snapping back keeps the spin looking continuous.
            rotation.snapTo(0f)
        }
    }
}
