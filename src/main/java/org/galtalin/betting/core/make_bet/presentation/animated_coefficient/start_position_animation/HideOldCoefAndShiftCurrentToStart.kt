package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Returns the launched job at once without suspending. Inside launch, the receiver is the new child coroutine, so
 * cancelling its job stops both the 3 s wait and the animations started after it.
 */
internal fun CoroutineScope.hideOldCoefAndShiftCurrentToStart(
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing,
    curCoefficientOffsetXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientChangeFinalTranslationX: Float,
    iconTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    arrowTranslationX: Float
): Job {
    return launch {
        hideOldCoefAndShiftSequence(
            oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
            easing = easing,
            curCoefficientOffsetXAnimatable = curCoefficientOffsetXAnimatable,
            curCoefficientChangeFinalTranslationX = curCoefficientChangeFinalTranslationX,
            iconTranslationXAnimatable = iconTranslationXAnimatable,
            arrowTranslationX = arrowTranslationX
        )
    }
}
