/*
 * Switches the loading flag on in state through updateState.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

internal suspend fun AggregatorPreloadGameViewModel.enableLoadingWithDelay() {
    updateState {
        copy(isLoading = true)
    }
}
