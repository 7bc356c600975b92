/*
 * Maps any failure to load aggregator tournaments onto the Error state; the throwable is never
 * read, so every cause looks the same on screen.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.AggregatorTournamentsState
import topmodel.Error

internal class LoadAggregatorTournamentErrorHandler(private val viewModel: DynamicTopViewModel) {
    suspend operator fun invoke(throwable: Throwable) {
        val state = AggregatorTournamentsState(content = Error)
        viewModel.updateState(state)
    }
}
