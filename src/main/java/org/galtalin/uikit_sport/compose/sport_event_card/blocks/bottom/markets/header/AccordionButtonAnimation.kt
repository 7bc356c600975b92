/*
 * Rotates an accordion button to match the shared isTurnOver flag, so callers change the flag
 * first and then invoke this.
 */
package org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.header

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal class AccordionButtonAnimation(
    private val rotationAngle: Animatable<Float, AnimationVector1D>,
    private val isTurnOver: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // True gives 180 degrees and false gives 0. The animation starts from the current angle
        // and takes 500 ms.
        val targetAngle = if (isTurnOver.value) 180f else 0f
        rotationAngle.animateTo(
            targetValue = targetAngle,
            animationSpec = tween(durationMillis = 500)
        )
    }
}
