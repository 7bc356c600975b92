/*
 * Returns a copy of the game state flagged as loading, with other fields unchanged.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import aggregatorgame.AggregatorGameState

internal fun withLoader(state: AggregatorGameState): AggregatorGameState =
    state.copy(
        isLoading = true
    )
