/*
 * Streams the absolute offset of the first visible list item into a CardsFirstOffsetCollector,
 * along with the shared offset and position states, until the calling coroutine is cancelled.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components.cards_indicator

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.CardsFirstOffsetCollector
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow

import kotlin.math.abs

// Observes the offset of the first visible item and forwards every change to the collector.
internal suspend fun collectFirstVisibleOffset(
    scrollState: LazyListState,
    currentOffset: MutableIntState,
    scrollToPosition: MutableIntState,
    scrollFromPosition: MutableIntState,
) {
    // Re-read on every change to the observed layout info; only values differing from the last one
    // are emitted.
    snapshotFlow { scrollState.getFirstVisibleOffset() }
        .collect(CardsFirstOffsetCollector(currentOffset, scrollToPosition, scrollState, scrollFromPosition, 2))
}

private fun LazyListState.getFirstVisibleOffset(): Int? {
    val firstItem = this.layoutInfo.visibleItemsInfo.firstOrNull()
    // Null if no item is visible; a partly scrolled-off item's offset, e.g. -40, becomes 40.
    return firstItem?.let { item ->
        abs(item.offset)
    }
}
