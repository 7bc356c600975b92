/*
 * Suspend helpers that move one progress segment through two Animatables: alpha, which sets how
 * visible it is, and progress, which fills it from 0 to 1. Each helper snaps or animates these
 * values and then calls afterEval last, so callers can chain work onto it.
 */
package org.galtalin.uikit.compose.components.segmented_progress_bar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private const val CLEAR_SEGMENT_DURATION = 300
internal suspend fun animateSegment(
    alpha: Animatable<Float, AnimationVector1D>,
    progress: Animatable<Float, AnimationVector1D>,
    duration: Int,
    onComplete: () -> Unit,
    afterEval: () -> Unit,
) {
    alpha.snapTo(1f)
    // A fully filled segment starts again from zero, while a partly filled one carries on from
    // where it stopped.
    if (progress.value == 1f) {
        progress.snapTo(0f)
    }
    progress.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = ((1f - progress.value) * duration).toInt(),
            easing = FastOutSlowInEasing
        )
    )
    onComplete()
    afterEval()
}

internal suspend fun clearSegment(
    alpha: Animatable<Float, AnimationVector1D>,
    progress: Animatable<Float, AnimationVector1D>,
    onClear: () -> Unit,
    afterEval: () -> Unit
) {
    alpha.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = CLEAR_SEGMENT_DURATION,
            easing = FastOutSlowInEasing
        )
    )
    // Progress is set back to zero and onClear runs only if the fade really reached 0.
    if (alpha.value == 0f) {
        progress.snapTo(0f)
        onClear()
    }
    afterEval()
}

internal suspend fun finishSegment(
    alpha: Animatable<Float, AnimationVector1D>,
    progress: Animatable<Float, AnimationVector1D>,
    afterEval: () -> Unit,
) {
    alpha.snapTo(1f)
    progress.snapTo(1f)
    progress.stop()
    afterEval()
}

internal suspend fun pauseSegment(
    alpha: Animatable<Float, AnimationVector1D>,
    progress: Animatable<Float, AnimationVector1D>,
    afterEval: () -> Unit,
) {
    alpha.snapTo(1f)
    // Progress keeps its current value, so a later animateSegment carries on from there.
    progress.stop()
    afterEval()
}

internal suspend fun resetSegment(
    alpha: Animatable<Float, AnimationVector1D>,
    progress: Animatable<Float, AnimationVector1D>,
    afterEval: () -> Unit,
) {
    alpha.snapTo(1f)
    progress.snapTo(0f)
    progress.stop()
    afterEval()
}
