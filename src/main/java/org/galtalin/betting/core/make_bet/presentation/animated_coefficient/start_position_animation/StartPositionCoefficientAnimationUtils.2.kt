package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unit.TextUnits

import coefficient.AnimatedCoefficientTypeParams

/**
 * Runs one coefficient change as show then hide. Cancelling the returned Job cancels whichever
 * phase is running.
 */
internal fun CoroutineScope.launchChangeCoefAnimation(
    curCoefficientTranslationXAnimatable: Animatable<Any, *>,
    startPositionCoefficientAnimationType: StartPositionCoefficientAnimationParams,
    arrowAlphaAnimatable: Animatable<Any, *>,
    arrowTranslationXAnimatable: Animatable<Any, *>,
    curCoefficientColorAnimatable: Animatable<Any, *>,
    curCoefficientChangeColor: Color,
    oldCoefficientColorAnimatable: Animatable<Any, *>,
    animatedCoefficientTypeParams: AnimatedCoefficientTypeParams,
    oldCoefficientTranslationXAnimatable: Animatable<Any, *>,
    oldCoefficientAlphaAnimatable: Animatable<Any, *>,
    oldCoefficientScaleAnimatable: Animatable<Any, *>,
    easing: Easing,
    curCoefficientAlphaAnimatable: Animatable<Any, *>,
): Job = launch {
    // Every animatable is snapped to a fixed start before anything animates, so a change that
    // interrupted an earlier one starts from the same state and not from half-finished values.
    curCoefficientTranslationXAnimatable.snapTo(startPositionCoefficientAnimationType.startTranslationX)
    arrowAlphaAnimatable.snapTo(0f)
    arrowTranslationXAnimatable.snapTo(0f)
    curCoefficientColorAnimatable.snapTo(curCoefficientChangeColor)
    // The old coefficient starts in the normal coefficient colour, and the current one starts in
    // the change colour.
    oldCoefficientColorAnimatable.snapTo(animatedCoefficientTypeParams.coefficientColor())
    oldCoefficientTranslationXAnimatable.snapTo(0f)
    oldCoefficientAlphaAnimatable.snapTo(1f)
    oldCoefficientScaleAnimatable.snapTo(1f)

    // Ratio of the displayed font size to the font size of the text style
    val scale = TextUnits.value(animatedCoefficientTypeParams.fontSize()) /
            TextUnits.value(animatedCoefficientTypeParams.textStyle().spanStyle.fontSize)
    // The scale example: a displayed size of 18 over a style size of 12 gives 1.5.
    val phrasesParams = animatedCoefficientTypeParams.changeColor()

    // Joined so the hide phase starts only after the show phase has fully finished. Without the
    // join, both phases would drive the shared arrow alpha animatable at once.
    launchShowChangeCoefAnimation(
        arrowAlphaAnimatable = arrowAlphaAnimatable,
        easing = easing,
        curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
        oldCoefficientColorAnimatable = oldCoefficientColorAnimatable,
        phrasesParams = phrasesParams,
        oldCoefficientScaleAnimatable = oldCoefficientScaleAnimatable,
        scale = scale,
    ).join()
    launchHideChangeCoefAnimation(
        easing = easing,
        oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
        curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
        arrowTranslationXAnimatable = arrowTranslationXAnimatable,
        moveTranslationX = startPositionCoefficientAnimationType.moveTranslationX,
        endTranslationX = startPositionCoefficientAnimationType.endTranslationX,
        arrowAlphaAnimatable = arrowAlphaAnimatable,
        curCoefficientColorAnimatable = curCoefficientColorAnimatable,
        colorBeforeAnimation = animatedCoefficientTypeParams.coefficientColor()
    )
}

/**
 * Blocked variant: both texts take the blocked colour, and the blocked icon fades in from its own
 * start offset.
 */
internal fun CoroutineScope.launchChangeBlockedCoefAnimation(
    oldCoefficientColorAnimatable: Animatable<Any, *>,
    curCoefficientAnimationBlockedColor: Color,
    curCoefficientColorAnimatable: Animatable<Any, *>,
    oldCoefficientAlphaAnimatable: Animatable<Any, *>,
    blockedIconAlphaAnimatable: Animatable<Any, *>,
    blockedIconTranslationXAnimatable: Animatable<Any, *>,
    startPositionCoefficientAnimationType: StartPositionCoefficientChangeAnimationParams,
    curCoefficientTranslationXAnimatable: Animatable<Any, *>,
    animatedCoefficientTypeParams: AnimatedCoefficientTypeParams,
    easing: Easing,
    curCoefficientAlphaAnimatable: Animatable<Any, *>,
    oldCoefficientScaleAnimatable: Animatable<Any, *>,
    oldCoefficientTranslationXAnimatable: Animatable<Any, *>,
): Job = launch {
    // Old and current coefficients are snapped to the same blocked colour, so neither shows the
    // normal colour on the first frame.
    oldCoefficientColorAnimatable.snapTo(curCoefficientAnimationBlockedColor)
    curCoefficientColorAnimatable.snapTo(curCoefficientAnimationBlockedColor)
    oldCoefficientAlphaAnimatable.snapTo(1f)
    blockedIconAlphaAnimatable.snapTo(0f)
    blockedIconTranslationXAnimatable.snapTo(startPositionCoefficientAnimationType.blockedIconStartTranslationX)
    curCoefficientTranslationXAnimatable.snapTo(startPositionCoefficientAnimationType.startTranslationX)

    // Ratio of the displayed font size to the font size of the text style
    val scale = TextUnits.value(animatedCoefficientTypeParams.fontSize()) /
            TextUnits.value(animatedCoefficientTypeParams.textStyle().spanStyle.fontSize)
    // Wrapped in a child coroutine and joined, so the next step also waits for any coroutines
    // launched inside showChangeCoefJob.
    launch {
        showChangeCoefJob(
            phrasesParams = animatedCoefficientTypeParams,
            easing = easing,
            blockedIconAlphaAnimatable = blockedIconAlphaAnimatable,
            curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
            oldCoefficientColorAnimatable = oldCoefficientColorAnimatable,
            oldCoefficientScaleAnimatable = oldCoefficientScaleAnimatable,
            scale = scale,
            oldCoefficientTranslationXAnimatable = oldCoefficientTranslationXAnimatable,
            startPositionCoefficientAnimationType = startPositionCoefficientAnimationType,
        )
    }.join()
    hideOldCoefAndShiftCurrentToStart(
        oldCoefficientAlphaAnimatable,
        easing,
        curCoefficientTranslationXAnimatable,
        startPositionCoefficientAnimationType.moveTranslationX,
        blockedIconTranslationXAnimatable,
        0f
    )
}
