/*
 * Collects the delegate's header flow, requested with refresh, and writes each emitted header into
 * the view model state; it suspends until that flow completes.
 */
package org.galtalin.statistic.statistic_core.presentation.viewmodel

import kotlinx.coroutines.CoroutineScope

class BaseTwoTeamStatisticViewModelGetHeaderStateFlow11 (
    private val viewModel: BaseTwoTeamStatisticViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val stateId = BaseTwoTeamStatisticViewModel.STATE_ID
        viewModel.headerDelegate.getHeaderFlow(refresh = true).collect { header ->
            viewModel.updateState(stateId) { it.copy(header = header) }
        }
    }
}
