package org.galtalin.cyber.section.impl.home.presentation.component.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Корутина для анимации конечного края с мягким появлением и исчезновением.
 *
 * @param endFadeAlpha объект анимации прозрачности, меняющий альфа-канал для конечного края
 * @param endFade булевое значение, если true — появление, false — исчезновение
 *
 * Плавно меняет значение [endFadeAlpha] в зависимости от [endFade] с помощью tween с длительностью 500 мс.
 */
internal suspend fun animateEndFade(endFadeAlpha: Animatable<Float, AnimationVector1D>, endFade: Boolean) {
    // Same as the start edge: a new animateTo interrupts the running one, and every transition
    // takes 500 ms.
    endFadeAlpha.animateTo(
        targetValue = if (endFade) 1f else 0f,
        animationSpec = tween(
            durationMillis = 500
        ),
    )
}
