/*
 * Runs two coefficient change animations as coroutines over Compose Animatable values held by the
 * caller: one for a normal change with an arrow, one for a blocked change with a blocked icon.
 * Each function first snaps its animatables to fixed start values. It then runs a show phase and
 * waits for it to finish before starting the hide or shift phase. Both functions compute the same
 * font-size ratio and pass it as the old coefficient's inactive scale. The returned Job covers the
 * whole sequence, so cancelling it cancels the coroutines it launched.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.Easing
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unit.TextUnits

/**
 * The Animatable parameters are state objects owned by the caller, and every snapTo below and each
 * phase started here writes into them directly.
 */
internal fun CoroutineScope.launchChangeCoefAnimation(
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    startPositionCoefficientAnimationType: ChangeCoefficientAnimationParams,
    arrowAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    arrowTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientChangeColor: Color,
    oldCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    animatedCoefficientTypeParams: AnimatedCoefficientTypeParams,
    oldCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientScaleAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing,
    curCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
): Job = launch {
    // Snapping without animation clears any values left by an earlier or cancelled run. The
    // current coefficient starts at startTranslationX in the change color, and the arrow starts
    // hidden at zero offset. The old coefficient starts fully visible at scale 1 in the default
    // coefficient color.
    curCoefficientTranslationXAnimatable.snapTo(startPositionCoefficientAnimationType.startTranslationX)
    arrowAlphaAnimatable.snapTo(0f)
    arrowTranslationXAnimatable.snapTo(0f)
    curCoefficientColorAnimatable.snapTo(curCoefficientChangeColor)
    oldCoefficientColorAnimatable.snapTo(animatedCoefficientTypeParams.coefficientColor())
    oldCoefficientTranslationXAnimatable.snapTo(0f)
    oldCoefficientAlphaAnimatable.snapTo(1f)
    oldCoefficientScaleAnimatable.snapTo(1f)

    // Ratio of the displayed font size to the font size of the text style
    val scale = TextUnits.value(animatedCoefficientTypeParams.fontSize()) /
            TextUnits.value(animatedCoefficientTypeParams.textStyle().toSpanStyle().fontSize)
    // The change color from the type params becomes the old coefficient's inactive color in the
    // show phase.
    val phrasesParams = animatedCoefficientTypeParams.changeColor()

    // join suspends until the show phase completes, so the hide phase never overlaps it. For
    // example, with fontSize 12 and a style font size of 16, scale is 0.75, and that value is
    // passed as oldCoefInactiveScale.
    launchShowChangeCoefAnimation(
        iconAlphaAnimatable = arrowAlphaAnimatable,
        easing = easing,
        curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
        oldCoefficientColorAnimatable = oldCoefficientColorAnimatable,
        oldCoefInactiveColor = phrasesParams,
        oldCoefficientScaleAnimatable = oldCoefficientScaleAnimatable,
        oldCoefInactiveScale = scale,
    ).join()
    // The hide phase gets moveTranslationX as the current coefficient's final offset and
    // endTranslationX as the arrow's offset. It also gets the default coefficient color to return
    // the current coefficient to. Its result is not joined here.
    launchHideChangeCoefAnimation(
        easing = easing,
        oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
        curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
        iconTranslationXAnimatable = arrowTranslationXAnimatable,
        curCoefficientChangeFinalTranslationX = startPositionCoefficientAnimationType.moveTranslationX,
        iconTranslationX = startPositionCoefficientAnimationType.endTranslationX,
        arrowAlphaAnimatable = arrowAlphaAnimatable,
        curCoefficientColorAnimatable = curCoefficientColorAnimatable,
        curCoefficientDefaultColor = animatedCoefficientTypeParams.coefficientColor()
    )
}

/**
 * Follows the same reset, show, then hide order as launchChangeCoefAnimation, but both
 * coefficients are snapped to the blocked color, and a blocked icon takes the place of the arrow.
 */
internal fun CoroutineScope.launchChangeBlockedCoefAnimation(
    oldCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientAnimationBlockedColor: Color,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    blockedIconTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    startPositionCoefficientAnimationType: StartPositionCoefficientChangeAnimationParams,
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    animatedCoefficientTypeParams: AnimatedCoefficientTypeParams,
    easing: Easing,
    curCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientScaleAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
): Job = launch {
    oldCoefficientColorAnimatable.snapTo(curCoefficientAnimationBlockedColor)
    curCoefficientColorAnimatable.snapTo(curCoefficientAnimationBlockedColor)
    oldCoefficientAlphaAnimatable.snapTo(1f)
    blockedIconAlphaAnimatable.snapTo(0f)
    // Unlike the arrow, which starts at zero, the blocked icon starts at its own
    // blockedIconStartTranslationX.
    blockedIconTranslationXAnimatable.snapTo(startPositionCoefficientAnimationType.blockedIconStartTranslationX)
    curCoefficientTranslationXAnimatable.snapTo(startPositionCoefficientAnimationType.startTranslationX)

    // Ratio of the displayed font size to the font size of the text style
    val scale = TextUnits.value(animatedCoefficientTypeParams.fontSize()) /
            TextUnits.value(animatedCoefficientTypeParams.textStyle().toSpanStyle().fontSize)
    // The show step runs in a child coroutine that is joined, so the shift below begins only after
    // the show step completes.
    launch {
        showChangeCoefJob(
            animatedCoefficientTypeParams = animatedCoefficientTypeParams,
            easing = easing,
            blockedIconAlphaAnimatable = blockedIconAlphaAnimatable,
            curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
            oldCoefficientColorAnimatable = oldCoefficientColorAnimatable,
            oldCoefficientScaleAnimatable = oldCoefficientScaleAnimatable,
            oldCoefInactiveScale = scale,
            oldCoefficientTranslationXAnimatable = oldCoefficientTranslationXAnimatable,
            startPositionCoefficientAnimationType = startPositionCoefficientAnimationType,
        )
    }.join()
    // Arguments are passed by position, so their order must match the declaration: old alpha,
    // easing, current offset with moveTranslationX, then blocked icon offset with 0f.
    hideOldCoefAndShiftCurrentToStart(
        oldCoefficientAlphaAnimatable,
        easing,
        curCoefficientTranslationXAnimatable,
        startPositionCoefficientAnimationType.moveTranslationX,
        blockedIconTranslationXAnimatable,
        0f
    )
}
