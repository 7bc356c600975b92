package org.galtalin.aggregator.game.impl.gameslist.presentation

private suspend fun AggregatorPreloadGameViewModel.enableLoadingWithDelay() {
    // Only isLoading changes; copy keeps the rest of the state.
    updateState {
        copy(isLoading = true)
    }
}
