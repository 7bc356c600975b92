/*
 * Maps each paging event from the unfiltered load onto the screen state: success fills tickets,
 * filters and selection, loading toggles the loader, and an error clears both flags before
 * reporting the failure.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import filters.TicketFilter
import org.galtalin.promotions.news.impl.presentation.news_tickets.models.TicketLottieModel
import org.galtalin.promotions.news.impl.presentation.paging.PagingEvent

internal fun NewsTicketsViewModel.applyTicketsPagingEvent(
    event: PagingEvent,
    selected: Long?,
    list: List<TicketFilter>
) {
    when (event) {
        is PagingEvent.Success -> {
            val isEmpty = event.isEmpty

            // A successful page clears any lottie error set before.
            setErrorType(TicketLottieModel.LottieErrorType.NO_ERROR)

            updateState {
                copy(
                    isLoading = false,
                    selectedFilter = selected,
                    tickets = event.tickets,
                    filters = list,
                    isEmpty = isEmpty,
                    isRefreshing = false
                )
            }
        }

        is PagingEvent.Loading ->
            updateState {
                // While refreshing, isLoading is true and isEmpty false; otherwise the reverse, so
                // isRefreshing=false gives isLoading=false and isEmpty=true.
                copy(
                    isLoading = event.isRefreshing,
                    isEmpty = !event.isRefreshing,
                    isRefreshing = false
                )
            }

        is PagingEvent.Error -> {
            updateState {
                copy(
                    isLoading = false,
                    isEmpty = false
                )
            }
            // State is updated before the error is reported.
            handleException(event.error)
        }
    }
}
