package org.galtalin.cyber.section.impl.home.presentation.component.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Запускает параллельную плавную анимацию появления/исчезновения начального и конечного краёв.
 *
 * @param startFadeAlpha анимационный объект для управления прозрачностью начального края
 * @param startFade флаг, появляется ли начальный край
 * @param endFadeAlpha анимационный объект для управления прозрачностью конечного края
 * @param endFade флаг, появляется ли конечный край
 *
 * Внутри запускает две корутины — [animateStartFade] и [animateEndFade], которые плавно меняют прозрачность.
 */
internal fun CoroutineScope.fadeAnimation(
    startFadeAlpha: Animatable<Float, AnimationVector1D>,
    startFade: Boolean,
    endFadeAlpha: Animatable<Float, AnimationVector1D>,
    endFade: Boolean
): Job {
    // This Job is not returned, so only cancelling the scope stops the start edge.
    launch { animateStartFade(startFadeAlpha, startFade) }
    // The returned Job tracks only the end edge, not the start one.
    return launch { animateEndFade(endFadeAlpha, endFade) }
}
