/*
 * Applies paging events from a filtered load to the screen state; unlike the unfiltered handler,
 * none of its branches resets isRefreshing.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import org.galtalin.promotions.news.impl.presentation.news_tickets.models.TicketLottieModel
import org.galtalin.promotions.news.impl.presentation.paging.PagingEvent

/**
 * Unlike the unfiltered path, Success keeps the current filter list and only changes which filter
 * is checked; an empty page shows the empty state on both paths.
 */
internal fun NewsTicketsViewModel.applyFiltersPagingEvent(
    event: PagingEvent,
    clickedFilterType: Long
) {
    when (event) {
        is PagingEvent.Success -> {
            setErrorType(TicketLottieModel.LottieErrorType.NO_ERROR)
            val tickets = event.tickets
            // At most one filter ends up checked: filters 1, 2, 3 with clicked id 2 become
            // unchecked, checked, unchecked; an id matching none leaves all unchecked.
            val checkedFilters = currentState.filters.map {
                it.copy(uiChecked = it.id == clickedFilterType)
            }
            updateState {
                copy(
                    isLoading = false,
                    tickets = tickets,
                    selectedFilter = clickedFilterType,
                    filters = checkedFilters,
                    isEmpty = event.isEmpty
                )
            }
        }

        is PagingEvent.Loading ->
            updateState {
                // Refreshing shows the loader and hides the empty state; a non-refreshing load
                // does the opposite.
                copy(
                    isLoading = event.isRefreshing,
                    isEmpty = !event.isRefreshing
                )
            }

        is PagingEvent.Error -> {
            updateState {
                copy(
                    isLoading = false,
                    isEmpty = false
                )
            }
            // Reported after the loader and empty state are cleared.
            handleException(event.error)
        }
    }
}
