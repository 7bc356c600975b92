package popularsport

import events.LineItem

/** The live and line cards of the popular tab; null while they load. */
data class TabPopularSportViewState(val liveItems: ItemsState? = null, val lineItems: ItemsState? = null)

sealed interface ItemsState

data class SuccessState(val items: List<LineItem>) : ItemsState

data class ErrorState(val throwable: Throwable) : ItemsState
