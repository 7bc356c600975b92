/*
 * Marks the game state as failed and sends the error action to the view.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import aggregatorgame.AggregatorGameState
import aggregatorgame.ShowErrorAction

private fun withError(state: AggregatorGameState): AggregatorGameState =
    state.copy(
        isError = true
    )

internal fun AggregatorGameViewModel.showError() {
    sendAction(ShowErrorAction)
    sendEffect { withError(it) }
}
