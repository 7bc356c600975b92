/*
 * Handles a failure of the connection flow: whatever the error, it marks a connection error in the
 * view model state and emits nothing to the collector.
 */
package org.galtalin.statistic.statistic_core.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class BaseTwoTeamStatisticViewModelSubscribeToConnectionChange1 (
    private val viewModel: BaseTwoTeamStatisticViewModel
) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {

    override suspend fun invoke(p1: FlowCollector<Boolean>, p2: Throwable) {
        val stateId = BaseTwoTeamStatisticViewModel.STATE_ID
        viewModel.updateState(stateId) { it.copy(connectionError = true) }
    }
}
