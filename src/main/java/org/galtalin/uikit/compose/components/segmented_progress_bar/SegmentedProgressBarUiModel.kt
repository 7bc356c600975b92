package org.galtalin.uikit.compose.components.segmented_progress_bar

/** A segmented progress bar: [segmentCount] segments, the [selectedElementIndex] one in [segmentState]. */
data class SegmentedProgressBarUiModel(
    val segmentCount: Int,
    val selectedElementIndex: Int,
    val segmentState: SegmentState,
    val segmentDuration: Int,
)
