/*
 * Applies the chosen status filter inside viewModelScope. It builds a BetHistoryFilterRequest from
 * the statuses and the current date and bet-type states, stores it on the repository's data
 * source, emits on filterUpdates, then leaves the screen through router commands.
 */
package org.galtalin.bethistory.filter.presentation

import androidx.lifecycle.viewModelScope
import betfilter.BetHistoryFilterRequest
import kotlinx.coroutines.launch
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.bethistory.history.domain.model.BetHistoryFilterItemModel

internal fun HistoryAggregatorFilterViewModel.onApplyClicked(statusFilter: List<BetHistoryFilterItemModel>)
{

    viewModelScope.launch {

        val useCase = saveFilterUseCase
        val request = BetHistoryFilterRequest(
            statusFilter,
            dateState.value.dateRequest,
            betTypeState.value.betType
        )

        // Store the new filter and notify its subscribers
        val dataSource = useCase.repository.dataSource
        // The filter is assigned before the emit, so subscribers reacting to filterUpdates read
        // the new request.
        dataSource.filter = request
        dataSource.filterUpdates.emit(Unit)

        val commands = GamesListPresentationUtils.createCommands(router, router)

        commands.exit()

        // pendingActions is read only after exit(), so actions queued by that call are executed
        // here, in list order.
        for (action in commands.pendingActions)
        {
            commands.executor.execute(action.command, action.payload)
        }

    }

}
