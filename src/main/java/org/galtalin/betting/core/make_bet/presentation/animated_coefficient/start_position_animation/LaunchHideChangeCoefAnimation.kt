/*
 * Hides the old coefficient after a change, holds the changed state for four seconds, then
 * switches off the change highlighting, all in one coroutine launched in the receiver scope. The
 * first helper's Job is joined, so the hold starts only after the hide-and-shift step completes.
 * If the scope is cancelled during the hold, the switch-off step never runs.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.Easing
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchHideChangeCoefAnimation(
    easing: Easing,
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    iconTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientChangeFinalTranslationX: Float,
    iconTranslationX: Float,
    arrowAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientDefaultColor: Color
) {
    launch {
        // iconTranslationX is passed on as the arrow's target translation, and
        // curCoefficientChangeFinalTranslationX as the current coefficient's.
        hideOldCoefAndShiftCurrentToStart(
            oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
            easing = easing,
            curCoefficientOffsetXAnimatable = curCoefficientTranslationXAnimatable,
            curCoefficientChangeFinalTranslationX = curCoefficientChangeFinalTranslationX,
            iconTranslationXAnimatable = iconTranslationXAnimatable,
            arrowTranslationX = iconTranslationX
        ).join()

        // The 4000 ms are counted from the end of the hide step, not from launch. If that step
        // took 300 ms, switch-off starts about 4300 ms after launch.
        delay(4000)

        // Gets the arrow alpha and the current coefficient's translation and color animatables,
        // with curCoefficientDefaultColor as its default color.
        switchOffChangeCoeffHighlighting(
            easing = easing,
            arrowAlphaAnimatable = arrowAlphaAnimatable,
            curCoefficientColorAnimatable = curCoefficientColorAnimatable,
            curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
            curCoefficientDefaultColor = curCoefficientDefaultColor
        )
    }
}
