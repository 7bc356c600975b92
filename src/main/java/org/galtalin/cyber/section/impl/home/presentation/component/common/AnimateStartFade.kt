package org.galtalin.cyber.section.impl.home.presentation.component.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Плавное изменение прозрачности начального края.
 *
 * @param startFadeAlpha объект анимации прозрачности, изменяющий значение альфа-канала для старта
 * @param startFade флаг, определяющий направление перехода (true — появляется)
 *
 * Запускает анимацию прозрачности на 500 мс к 1 или 0 в зависимости от [startFade].
 */
internal suspend fun animateStartFade(startFadeAlpha: Animatable<Float, AnimationVector1D>, startFade: Boolean) {
    // A new animateTo on the same Animatable cancels the one in progress. The tween always lasts
    // 500 ms, even for a short move such as 0.5 to 1.
    startFadeAlpha.animateTo(
        targetValue = if (startFade) 1f else 0f,
        animationSpec = tween(
            durationMillis = 500
        ),
    )
}
