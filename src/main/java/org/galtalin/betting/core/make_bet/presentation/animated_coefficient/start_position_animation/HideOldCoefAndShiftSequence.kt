/*
 * After a 3 s wait, fades the old coefficient to zero alpha while sliding the current
 * coefficient's X offset and the icon's translation X, all in parallel with one easing and 400 ms
 * tweens, ending about 3.4 s after start.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.hideOldCoefAndShiftSequence(
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing,
    curCoefficientOffsetXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientChangeFinalTranslationX: Float,
    iconTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    arrowTranslationX: Float
) {
    // Cancelling the receiver's job during this wait stops the sequence before any animation
    // begins.
    delay(3_000)

    // Launched in the receiver scope, the three run concurrently and this function returns without
    // awaiting them.
    launch {
        oldCoefficientAlphaFadeOut(
            oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
            easing = easing
        )
    }

    launch {
        curCoefficientOffsetXShift(
            curCoefficientOffsetXAnimatable = curCoefficientOffsetXAnimatable,
            curCoefficientChangeFinalTranslationX = curCoefficientChangeFinalTranslationX,
            easing = easing
        )
    }

    launch {
        iconTranslationXShift(
            iconTranslationXAnimatable = iconTranslationXAnimatable,
            arrowTranslationX = arrowTranslationX,
            easing = easing
        )
    }
}
