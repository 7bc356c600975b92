/*
 * Lays out the segments in equal widths and gives each a SegmentState from its position against
 * the selected index. Each Segment keeps its own alpha and progress Animatables. Whenever its
 * state changes, it hands them to runProgressBarSegment with a remembered scope and job holder.
 * The drawn fill width and the progress semantics follow the progress value.
 */
package org.galtalin.uikit.compose.components.segmented_progress_bar

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * A bar of segments, as the stories show: the segments before the selected one are full, those
 * after it empty, and the selected one runs in the model's state.
 */
@Composable
fun SegmentedProgressBar(
    model: SegmentedProgressBarUiModel,
    onSegmentComplete: () -> Unit,
    modifier: Modifier = Modifier,
    onClear: () -> Unit = {},
) {
    Row(modifier.fillMaxWidth().height(4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        repeat(model.segmentCount) { index ->
            val state = when {
                // With 5 segments and index 2 selected, 0 and 1 are FINISH, 3 and 4 are RESET, and
                // 2 takes model.segmentState.
                index < model.selectedElementIndex -> SegmentState.FINISH
                index > model.selectedElementIndex -> SegmentState.RESET
                else -> model.segmentState
            }
            // Every segment gets the same callbacks; weight 1 splits the width evenly.
            Segment(state, model.segmentDuration, onSegmentComplete, onClear, Modifier.weight(1f).testTag("Segment$index"))
        }
    }
}

@Composable
private fun Segment(
    state: SegmentState,
    duration: Int,
    onComplete: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier,
) {
    val scope = rememberCoroutineScope()
    // Saved values start at progress 0 and alpha 1; the Animatables are built from them only once,
    // so later changes to them do not reset the animations.
    val savedProgress = remember { mutableFloatStateOf(0f) }
    val savedAlpha = remember { mutableFloatStateOf(1f) }
    val alphaAnim = remember { Animatable(savedAlpha.floatValue) }
    val progressAnim = remember { Animatable(savedProgress.floatValue) }
    // Held across effect restarts, so the job launched for one state is still reachable when the
    // next state arrives.
    val segmentJob = remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }
    // Restarts on each state change; jobs launched in scope outlive the restart and end only when
    // the segment leaves composition.
    LaunchedEffect(state) {
        runProgressBarSegment(
            state, scope, alphaAnim, progressAnim, duration, onComplete, onClear, segmentJob, savedProgress, savedAlpha,
        )
    }
    // The grey track carries the alpha and reports progress in the range 0..1 to accessibility.
    Box(
        modifier
            .fillMaxHeight()
            .alpha(alphaAnim.value)
            .background(Color.LightGray)
            .semantics { progressBarRangeInfo = ProgressBarRangeInfo(progressAnim.value, 0f..1f) },
    ) {
        // The white fill's width fraction is the progress value, so 0.4 fills 40% of the track.
        Box(Modifier.fillMaxHeight().fillMaxWidth(progressAnim.value).background(Color.White))
    }
}
