/*
 * Streams the list's first visible index and its scroll offset as a pair into a
 * CardsScrollCollector, which also gets the previous and current offset states and the animated
 * progress value; collection runs until the calling coroutine is cancelled.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components.cards_indicator

import androidx.compose.animation.CardsScrollCollector
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow

// Observes the scroll position and forwards every change to the progress collector.
internal suspend fun collectScrollProgress(
    scrollState: LazyListState,
    previousOffset: MutableIntState,
    currentOffset: MutableIntState,
    scrollProgress: Animatable<Float, AnimationVector1D>,
) {
    // A pair is emitted when either part changes, e.g. (3, 120) to (3, 121); an identical pair is
    // not emitted again.
    snapshotFlow { scrollState.getScrollPosition() }
        .collect(CardsScrollCollector(previousOffset, 5, currentOffset, scrollProgress))
}

private fun LazyListState.getScrollPosition(): Pair<Int?, Int?> {
    val firstVisibleItemIndex = this.firstVisibleItemIndex
    val firstVisibleItemScrollOffset = this.firstVisibleItemScrollOffset
    return firstVisibleItemIndex to firstVisibleItemScrollOffset
}
