/*
 * Handles a failure of the connection observer by printing it and emitting ErrorUiState built from
 * the current emptyState. The flow then completes, so connectionJob turns inactive and a later
 * start creates a new watcher.
 */
package org.galtalin.favorites.impl.presentation.category

import kotlinx.coroutines.flow.FlowCollector

internal class FavoritesCategoryViewModelSubscribeConnectionState2(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        throwable: Throwable
    ): Unit = with(viewModel) {
        throwable.printStackTrace()
        stateFlow.emit(ErrorUiState(emptyState.value))
    }

}
