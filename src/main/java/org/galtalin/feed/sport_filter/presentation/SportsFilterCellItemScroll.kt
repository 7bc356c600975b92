/*
 * Scrolls the drag-drop list's lazy list by value pixels with animation, suspending until it ends.
 */
package org.galtalin.feed.sport_filter.presentation

import androidx.compose.foundation.gestures.animateScrollBy
import w83.DragDropListState

internal suspend fun scrollCellItem(dragDropListState: DragDropListState, value: Float) {
    dragDropListState.lazyListState.animateScrollBy(value = value)
}
