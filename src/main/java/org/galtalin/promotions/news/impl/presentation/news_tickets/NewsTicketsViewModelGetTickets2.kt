/*
 * Loads the unfiltered tickets and their filter list, then collects paging events on the IO
 * dispatcher into applyTicketsPagingEvent.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

internal suspend fun NewsTicketsViewModel.loadTickets() {
    // Nothing to do while the current paging data is still being collected.
    if (pagingData == null || ticketsJob?.isActive != true) {
        val (list, pagingResult) = getTicketsUseCase(params.lng, params.sportId)

        // A saved chip id wins; otherwise the first filter, or null for an empty list.
        val selected = savedStateHandle.get<Long>("SELECTED_CHIP_KEY") ?: list.firstOrNull()?.id

        pagingData = pagingResult
        // Cancelling first keeps a single paging collector writing state.
        ticketsJob?.cancel()
        ticketsJob = pagingResult.flow
            .onEach { event ->
                applyTicketsPagingEvent(event, selected, list)
            }
            .launchIn(viewModelScope + dispatchers.io)
    }
}
