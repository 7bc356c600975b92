package org.galtalin.search.impl.presentation.aggregator_brands.screen

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

private fun isLazyGridAtEnd(lazyGridState: LazyGridState): Boolean = !lazyGridState.canScrollForward

internal suspend fun observeLazyGridAtEnd(
    lazyGridState: LazyGridState,
    onAction: (AggregatorBrandsSearchViewAction) -> Unit
) {
    // distinctUntilChanged makes each arrival at the end request exactly one page; staying there
    // or leaving requests nothing.
    snapshotFlow {
        isLazyGridAtEnd(lazyGridState)
    }.distinctUntilChanged().collect {
        if (it) onAction(AggregatorBrandsSearchViewAction.NewPageRequest)
    }
}
