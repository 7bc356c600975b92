/*
 * Drives the coefficient's Compose animations through Animatable values that the caller owns. One
 * path fades in a blocked state, and the other slides the old coefficient and then hands off to a
 * shared change animation. Each public entry point launches its animations on the caller's scope,
 * so cancelling that scope stops them. The block path snaps its values to a fixed start and only
 * then starts its parallel animations.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchBlockCoefAnimation(
    curCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    startPositionCoefficientAnimationType: StartPositionCoefficientAnimationParams,
    easing: Easing,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientAnimationBlockedColor: Color,
) {
    // The Job is not returned, so the caller can stop it only by cancelling the receiver scope;
    // this outer coroutine ends once all three child animations have ended.
    launch {
        // Reset the start state one after another before the parallel animations begin
        curCoefficientAlphaAnimatable.snapTo(1f)
        oldCoefficientAlphaAnimatable.snapTo(0f)
        blockedIconAlphaAnimatable.snapTo(0f)
        // snapTo suspends and stops any running animation on that value, so a repeated call
        // restarts the slide from 0 rather than from where the last run left it.
        curCoefficientTranslationXAnimatable.snapTo(0f)
        // Children are launched only after every snap, so all three start from the reset values
        // and run at the same time.
        launch {
            curCoefficientTranslationXAnimation(
                curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
                startPositionCoefficientAnimationType = startPositionCoefficientAnimationType,
                easing = easing,
            )
        }
        launch {
            animateBlockedCoefColor(
                curCoefficientColorAnimatable = curCoefficientColorAnimatable,
                curCoefficientAnimationBlockedColor = curCoefficientAnimationBlockedColor,
                easing = easing,
            )
        }
        launch {
            animateBlockedIconAlpha(
                blockedIconAlphaAnimatable = blockedIconAlphaAnimatable,
                easing = easing,
            )
        }
    }
}

/**
 * Fades the blocked icon to fully opaque over 400 ms; after the snap in launchBlockCoefAnimation,
 * that means from 0 to 1.
 */
private suspend fun animateBlockedIconAlpha(
    blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing,
) {
    blockedIconAlphaAnimatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 400,
            easing = easing
        )
    )
}

/**
 * Uses the same 400 ms and easing as the icon fade, so the colour reaches the blocked colour just
 * as the icon becomes fully visible.
 */
private suspend fun animateBlockedCoefColor(
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientAnimationBlockedColor: Color,
    easing: Easing,
) {
    curCoefficientColorAnimatable.animateTo(
        targetValue = curCoefficientAnimationBlockedColor,
        animationSpec = tween(
            durationMillis = 400,
            easing = easing
        )
    )
}

/**
 * Slides the old coefficient to the params' targetTranslationX over 600 ms, starting from the
 * Animatable's current value, since nothing here resets it.
 */
suspend fun animateOldCoefTranslationX(
    oldCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    startPositionCoefficientAnimationType: StartPositionCoefficientChangeAnimationParams,
    easing: Easing
) {
    oldCoefficientTranslationXAnimatable.animateTo(
        targetValue = startPositionCoefficientAnimationType.targetTranslationX,
        animationSpec = tween(
            durationMillis = 600,
            easing = easing
        )
    )
}

fun CoroutineScope.showChangeCoefJob(
    animatedCoefficientTypeParams: AnimatedCoefficientTypeParams,
    easing: Easing,
    blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    oldCoefficientScaleAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefInactiveScale: Float,
    oldCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    startPositionCoefficientAnimationType: StartPositionCoefficientChangeAnimationParams,
) {
    // Launched as its own child so the 600 ms slide does not hold up the call below; both run at
    // once.
    launch {
        animateOldCoefTranslationX(
            oldCoefficientTranslationXAnimatable = oldCoefficientTranslationXAnimatable,
            startPositionCoefficientAnimationType = startPositionCoefficientAnimationType,
            easing = easing
        )
    }
    // The type params' current animation colour is passed in as the old coefficient's inactive
    // colour.
    launchShowChangeCoefAnimation(
        iconAlphaAnimatable = blockedIconAlphaAnimatable,
        easing = easing,
        curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
        oldCoefficientColorAnimatable = oldCoefficientColorAnimatable,
        oldCoefInactiveColor = animatedCoefficientTypeParams.currentCoefficientAnimationColor,
        oldCoefficientScaleAnimatable = oldCoefficientScaleAnimatable,
        oldCoefInactiveScale = oldCoefInactiveScale,
    )
}
