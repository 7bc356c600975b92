/*
 * Starts the animation job for one progress bar segment according to its requested state. It
 * cancels the job held in segmentJob, then calls the helper that matches the state with the shared
 * alpha and progress animatables. The returned job is stored back into segmentJob. Each helper
 * receives a callback that copies the current progress and alpha into savedProgress and
 * savedAlpha.
 */
package org.galtalin.uikit.compose.components.segmented_progress_bar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal fun runProgressBarSegment(
    segmentState: SegmentState,
    scope: CoroutineScope,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    progressAnim: Animatable<Float, AnimationVector1D>,
    segmentDuration: Int,
    onComplete: () -> Unit,
    onClear: () -> Unit,
    segmentJob: MutableState<Job?>,
    savedProgress: MutableFloatState,
    savedAlpha: MutableFloatState,
) {
    // Stops the earlier segment job before a new one is started on the same animatables.
    segmentJob.value?.cancel()
    // Stores the current progress and alpha values of the segment.
    val save: () -> Unit = {
        savedProgress.floatValue = progressAnim.value
        savedAlpha.floatValue = alphaAnim.value
    }
    // Stores the new job so that the next call can cancel it.
    segmentJob.value = when (segmentState) {
        // Only this branch gets the duration in milliseconds and the onComplete callback.
        SegmentState.ANIMATE ->
            animateSegment(
                scope = scope,
                alphaAnim = alphaAnim,
                progressAnim = progressAnim,
                durationMs = segmentDuration,
                onFinish = onComplete,
                onAnimationCancelled = save,
            )
        SegmentState.PAUSE ->
            pauseSegment(
                scope = scope,
                alphaAnim = alphaAnim,
                progressAnim = progressAnim,
                onAnimationCancelled = save,
            )
        SegmentState.RESET ->
            resetSegment(
                scope = scope,
                alphaAnim = alphaAnim,
                progressAnim = progressAnim,
                onAnimationCancelled = save,
            )
        SegmentState.FINISH ->
            finishSegment(
                scope = scope,
                alphaAnim = alphaAnim,
                progressAnim = progressAnim,
                onAnimationCancelled = save,
            )
        // Only this branch gets onClear. The other branches pass just the save callback.
        SegmentState.CLEAR ->
            clearSegment(
                scope = scope,
                alphaAnim = alphaAnim,
                progressAnim = progressAnim,
                onClearFinished = onClear,
                onAnimationCancelled = save,
            )
    }
}
