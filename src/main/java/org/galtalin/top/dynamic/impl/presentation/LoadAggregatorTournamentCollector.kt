/*
 * Turns loaded aggregator tournaments into screen state. The aggregator delegate hears of the list
 * first, and then the view model gets content, or Empty for an empty list.
 */
package org.galtalin.top.dynamic.impl.presentation

import aggregatoractions.TournamentsLoadedAction
import topmodel.AggregatorTournamentsState
import topmodel.ContentState
import topmodel.Empty
import tournaments.AggregatorTournament

internal class LoadAggregatorTournamentCollector(
    private val viewModel: DynamicTopViewModel,
) {
    suspend operator fun invoke(result: List<AggregatorTournament>) {
        viewModel.aggregatorDelegate.onAction(TournamentsLoadedAction(result))
        // An empty list passes no tournaments along; a list of even one item is shown as
        // ContentState.
        val state = if (result.isNotEmpty()) AggregatorTournamentsState(
            content = ContentState,
            tournaments = result
        )
        else AggregatorTournamentsState(Empty)
        viewModel.updateState(state)
    }
}
