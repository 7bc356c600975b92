package org.galtalin.cyber.section.impl.home.presentation.component.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import kotlinx.coroutines.coroutineScope

/**
 * Запускает анимацию затухания двух краёв параллельно.
 *
 * @param fadeState состояние с двумя булевыми значениями: первое — для начального края, второе — для конечного
 * @param startFadeAlpha анимируемая прозрачность для начального края
 * @param endFadeAlpha анимируемая прозрачность для конечного края
 *
 * Использует [fadeAnimation] в скоупе корутины, чтобы обе анимации запустились одновременно.
 */
internal suspend fun runFadeAnimation(
    fadeState: State<Pair<Boolean, Boolean>>,
    startFadeAlpha: Animatable<Float, AnimationVector1D>,
    endFadeAlpha: Animatable<Float, AnimationVector1D>
) {
    // Читаем состояния анимации
    val startVisible = fadeState.value.first
    // Both flags are read once, so later changes to fadeState do not affect the animations already
    // started.
    val endVisible = fadeState.value.second

    // Создаём скоуп корутин для одновременного запуска обеих анимаций
    coroutineScope {
        // coroutineScope returns only after both launched animations finish. Cancelling the caller
        // cancels both.
        fadeAnimation(
            startFadeAlpha = startFadeAlpha,
            startFade = startVisible,
            endFadeAlpha = endFadeAlpha,
            endFade = endVisible
        )
    }
}
