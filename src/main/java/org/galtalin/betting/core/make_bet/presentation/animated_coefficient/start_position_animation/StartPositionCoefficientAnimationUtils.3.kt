/*
 * Runs two groups of coefficient animations on the caller's coroutine scope. Each group is one
 * parent coroutine whose child coroutines run Animatable transitions in parallel with a shared
 * easing. The change group fades in the icon and current coefficient and moves the old
 * coefficient's color and scale to the given inactive values over 600 ms. The unlock group, over
 * 400 ms, hides the blocked icon, slides the current coefficient back and restores its default
 * color. Only the change group returns its Job.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Отображение изменения коэффициента
 */
internal fun CoroutineScope.launchShowChangeCoefAnimation(
    iconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing,
    curCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    oldCoefInactiveColor: Color,
    oldCoefficientScaleAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefInactiveScale: Float,
): Job {
    // The returned parent Job completes only after all four children finish, and cancelling it
    // stops all of them.
    return launch {
        // Each child starts at once and shares the same 600 ms duration, so the transitions run
        // side by side and end together.
        launch {
            // animateTo suspends until the target is reached, and a later animateTo on the same
            // Animatable interrupts it.
            iconAlphaAnimatable.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 600, easing = easing),
            )
        }
        // Анимация прозрачности текущего коэффициента
        launch {
            curCoefficientAlphaAnimatable.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 600, easing = easing),
            )
        }
        // Анимация цвета старого коэффициента
        launch {
            oldCoefficientColorAnimatable.animateTo(
                targetValue = oldCoefInactiveColor,
                animationSpec = tween(durationMillis = 600, easing = easing),
            )
        }
        // Анимация скейла старого коэффициента
        launch {
            oldCoefficientScaleAnimatable.animateTo(
                targetValue = oldCoefInactiveScale,
                animationSpec = tween(durationMillis = 600, easing = easing),
            )
        }
    }
}

/**
 * Анимация разблокировки коэффициента
 */
internal fun CoroutineScope.launchUnlockCoefficientAnimation(
    blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing,
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientDefaultColor: ULong,
) {
    // No Job is returned, so this group stops only when the caller's scope is cancelled.
    launch {
        // Анимация скрытия блокировочной иконки
        launch {
            blockedIconAlphaAnimatable.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 400, easing = easing),
            )
        }
        // Анимация транзишена текущего коэффициента по оси x
        launch {
            // A translation of 0 returns the coefficient to its resting x position.
            curCoefficientTranslationXAnimatable.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 400, easing = easing),
            )
        }
        // Анимация цвета текущего коэффициента
        launch {
            // The ULong is the packed value of a Color, so it is wrapped back into Color before
            // animating.
            curCoefficientColorAnimatable.animateTo(
                targetValue = Color(curCoefficientDefaultColor),
                animationSpec = tween(durationMillis = 400, easing = easing),
            )
        }
    }
}
