/*
 * Turns on the loading flag in the view model's state.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

internal suspend fun AggregatorMultiModeGameViewModel.showLoaderWithDelay() {
    updateState { copy(loading = true) }
}
