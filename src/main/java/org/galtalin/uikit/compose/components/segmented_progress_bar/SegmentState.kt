/*
 * States a segment is driven to; earlier segments are FINISH, later ones RESET.
 */
package org.galtalin.uikit.compose.components.segmented_progress_bar

enum class SegmentState {
    ANIMATE,
    PAUSE,
    RESET,
    FINISH,
    CLEAR,
}
