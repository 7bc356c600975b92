/*
 * Swaps in a new item list while keeping the current state's variant and its other fields. For
 * example, a failure keeps its throwable, and a loaded state keeps hasPagingLoad and isLoading.
 */
package org.galtalin.bet_history.core.presentation.paging

internal fun <T : Any> PagerImpl<T>.applyItems(items: List<T>) {
    state.value = when (val current = state.value) {
        is PagingState.PagingLoaded<T> -> PagingState.PagingLoaded(items, current.hasPagingLoad, current.isLoading)
        is PagingState.PagingFailure -> PagingState.PagingFailure(items, current.throwable)
        is PagingState.ErrorMessageEvent -> PagingState.ErrorMessageEvent(items, current.hasPagingLoad)
    }
}
