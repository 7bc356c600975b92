/*
 * Folds each markets event into the shared game state, setting three visibility flags from the
 * event's type alone.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update
import markets.MarketsEmpty
import markets.MarketsError
import markets.MarketsEvent
import markets.MarketsLoading

class ObserveMarketsState(private val viewModel: GameAdvancedViewModel) {
    private fun updateMarketsState(
        event: MarketsEvent,
        state: GameAdvancedState
    ) = state.copy(
        marketsProgressVisible = (event is MarketsLoading),
        marketsLoading = (event is MarketsLoading),
        marketsContainerVisible = (event is MarketsLoading || event is MarketsError || event is MarketsEmpty)
    )

    suspend operator fun invoke(event: MarketsEvent) {
        viewModel.stateHolder.b.update { updateMarketsState(event, it) }
    }
}
