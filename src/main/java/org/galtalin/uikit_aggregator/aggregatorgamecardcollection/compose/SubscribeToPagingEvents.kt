/*
 * Calls onLoadNextPage whenever the grid's layout changes while the grid is empty or near its end,
 * suspending until the calling coroutine is cancelled.
 */
package org.galtalin.uikit_aggregator.aggregatorgamecardcollection.compose

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.transform

internal suspend fun LazyGridState.subscribeToPagingEvents(
    prefetchDistance: Int,
    onLoadNextPage: () -> Unit,
) {
    snapshotFlow { layoutInfo }
        .transform {
            // An empty grid requests a page at once.
            if (it.totalItemsCount == 0) {
                emit(Unit)
                return@transform
            }
            val lastVisibleIndex = it.visibleItemsInfo.last().index
            // With a total of 20 and a last visible index of 17 this gives 3, so a
            // prefetchDistance of 3 loads.
            val remainingItems = it.totalItemsCount - lastVisibleIndex
            val shouldPreload = remainingItems <= prefetchDistance
            // Emit only when the end of the list is within the prefetch distance
            if (shouldPreload) emit(Unit)
        }
        .collect { onLoadNextPage() }
}
