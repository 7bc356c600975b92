/*
 * Shows brand names in a fixed-height two-column grid and asks for a new page once the grid can no
 * longer scroll forward. A launched effect turns the grid's scroll state into a flow and sends
 * NewPageRequest to the view model's onAction.
 */
package org.galtalin.search.impl.presentation.aggregator_brands.screen

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * This is also true when all items fit without scrolling, so a short or empty list counts as being
 * at the end.
 */
private fun isLazyGridAtEnd(lazyGridState: LazyGridState): Boolean = !lazyGridState.canScrollForward

internal suspend fun observeLazyGridAtEnd(
    lazyGridState: LazyGridState,
    onAction: (AggregatorBrandsSearchViewAction) -> Unit
) {
    // distinctUntilChanged sends one request per change to being at the end. Another request comes
    // only after new items make scrolling forward possible again.
    snapshotFlow {
        isLazyGridAtEnd(lazyGridState)
    }.distinctUntilChanged().collect {
        if (it) onAction(AggregatorBrandsSearchViewAction.NewPageRequest)
    }
}

@Composable
internal fun AggregatorBrandsSearchScreen(viewModel: AggregatorBrandsSearchViewModel) {
    val brands by viewModel.brands.collectAsState()
    val gridState = rememberLazyGridState()
    // The effect is keyed on gridState, so the observer restarts only for a new state object.
    LaunchedEffect(gridState) { observeLazyGridAtEnd(gridState, viewModel::onAction) }
    LazyVerticalGrid(GridCells.Fixed(2), Modifier.height(480.dp), gridState) {
        items(brands) { Text(it, Modifier.height(100.dp)) }
    }
}
