/*
 * Reloads tickets for one filter id, replacing the current paging result and cancelling the
 * previous collector before collecting the new flow on the IO dispatcher through
 * applyFiltersPagingEvent.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

internal suspend fun NewsTicketsViewModel.loadFilteredTickets(clickedFilterType: Long) {
    val (_, pagingResult) = getTicketsByFilterUseCase(
        params.lng,
        clickedFilterType.toInt(),
        params.sportId
    )
    pagingData = pagingResult
    ticketsJob?.cancel()
    ticketsJob = pagingResult.flow
        .onEach { event ->
            applyFiltersPagingEvent(event, clickedFilterType)
        }
        .launchIn(viewModelScope + dispatchers.io)
}
