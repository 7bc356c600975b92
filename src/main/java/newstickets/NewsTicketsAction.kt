/*
 * Defines the news tickets screen's actions, which are paging and filter clicks, and its state.
 * The state starts out loading, with no tickets and no filters.
 */
package newstickets

import filters.TicketFilter

sealed interface NewsTicketsAction {
    data object LoadNextPage : NewsTicketsAction

    data class FilterClick(val filterId: Long) : NewsTicketsAction
}

data class NewsTicketsState(
    val isLoading: Boolean = true,
    val selectedFilter: Long? = null,
    val tickets: List<Any> = emptyList(),
    val filters: List<TicketFilter> = emptyList(),
    val isEmpty: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLastPage: Boolean = false,
)
