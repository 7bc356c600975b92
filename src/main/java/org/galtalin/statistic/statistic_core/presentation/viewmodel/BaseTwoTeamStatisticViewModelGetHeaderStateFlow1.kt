/*
 * Reacts to a connection error event by flagging a connection error in the view model state, only
 * when the event carries data whose info is not empty.
 */
package org.galtalin.statistic.statistic_core.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import model.EmptyInfo
import org.galtalin.statistic.statistic_core.presentation.delegates.ConnectionErrorEvent
import org.galtalin.statistic.statistic_core.presentation.delegates.ConnectionErrorEventWithData

class BaseTwoTeamStatisticViewModelGetHeaderStateFlow1 (
    private val viewModel: BaseTwoTeamStatisticViewModel
) : suspend (ConnectionErrorEvent) -> Unit {

    override suspend fun invoke(p1: ConnectionErrorEvent) {
        if (p1 is ConnectionErrorEventWithData && p1.data.info !is EmptyInfo) {
            // The update is launched on the view model scope, so invoke returns before the state
            // changes.
            viewModel.viewModelScope.launch {
                viewModel.updateState(BaseTwoTeamStatisticViewModel.STATE_ID) { it.copy(connectionError = true) }
            }
        }
    }
}
