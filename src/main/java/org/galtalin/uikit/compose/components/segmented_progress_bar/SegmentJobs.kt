/*
 * Wraps each segment's suspend animation step in its own coroutine launched in a given scope.
 * Every wrapper goes through launchSegment, which returns the Job for the caller to keep or cancel
 * and reports cancellation through onAnimationCancelled. The inner calls pass afterEval = {} and
 * so resolve to the suspend overloads of the same names, which do the animating.
 */
package org.galtalin.uikit.compose.components.segmented_progress_bar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs one segment animation in [scope]; a cancelled run reports [onAnimationCancelled]. */
private fun CoroutineScope.launchSegment(
    onAnimationCancelled: () -> Unit,
    animation: suspend () -> Unit,
): Job = launch { animation() }.apply {
    // cause is null on a normal finish, so only a cancelled job calls back, including one
    // cancelled before it ran; other failures do not.
    invokeOnCompletion { cause -> if (cause is CancellationException) onAnimationCancelled() }
}

/**
 * This wrapper and clearSegment also pass a completion callback through, which pause, reset and
 * finish do not.
 */
internal fun animateSegment(
    scope: CoroutineScope,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    progressAnim: Animatable<Float, AnimationVector1D>,
    durationMs: Int,
    onFinish: () -> Unit,
    onAnimationCancelled: () -> Unit,
): Job = scope.launchSegment(onAnimationCancelled) {
    // Without a scope argument this resolves to the suspend overload, which receives onFinish
    // unchanged.
    animateSegment(alphaAnim, progressAnim, durationMs, onFinish, afterEval = {})
}

internal fun pauseSegment(
    scope: CoroutineScope,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    progressAnim: Animatable<Float, AnimationVector1D>,
    onAnimationCancelled: () -> Unit,
): Job = scope.launchSegment(onAnimationCancelled) { pauseSegment(alphaAnim, progressAnim, afterEval = {}) }

internal fun resetSegment(
    scope: CoroutineScope,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    progressAnim: Animatable<Float, AnimationVector1D>,
    onAnimationCancelled: () -> Unit,
): Job = scope.launchSegment(onAnimationCancelled) { resetSegment(alphaAnim, progressAnim, afterEval = {}) }

internal fun finishSegment(
    scope: CoroutineScope,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    progressAnim: Animatable<Float, AnimationVector1D>,
    onAnimationCancelled: () -> Unit,
): Job = scope.launchSegment(onAnimationCancelled) { finishSegment(alphaAnim, progressAnim, afterEval = {}) }

internal fun clearSegment(
    scope: CoroutineScope,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    progressAnim: Animatable<Float, AnimationVector1D>,
    onClearFinished: () -> Unit,
    onAnimationCancelled: () -> Unit,
): Job = scope.launchSegment(onAnimationCancelled) {
    // onClearFinished goes to the suspend overload; cancellation still reports only through
    // onAnimationCancelled.
    clearSegment(alphaAnim, progressAnim, onClearFinished, afterEval = {})
}
