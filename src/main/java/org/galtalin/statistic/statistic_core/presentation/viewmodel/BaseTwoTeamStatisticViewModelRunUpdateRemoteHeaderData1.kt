/*
 * Triggers a remote header update by passing the view model's game id to the header use case.
 */
package org.galtalin.statistic.statistic_core.presentation.viewmodel

import kotlinx.coroutines.CoroutineScope

class BaseTwoTeamStatisticViewModelRunUpdateRemoteHeaderData1 (
    private val viewModel: BaseTwoTeamStatisticViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val stateId = BaseTwoTeamStatisticViewModel.STATE_ID
        viewModel.headerDelegate.headerUseCase.update(viewModel.gameId)
    }
}
