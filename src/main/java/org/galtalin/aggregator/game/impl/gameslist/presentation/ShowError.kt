/*
 * Sends a one-off error event first, then marks the state as errored.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import gamestate.ShowErrorAction

internal suspend fun AggregatorMultiModeGameViewModel.showError() {
    sendEvent(ShowErrorAction)
    updateState { copy(isError = true) }
}
