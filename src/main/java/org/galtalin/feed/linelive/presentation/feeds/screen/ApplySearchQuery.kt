/*
 * Waits 500 ms, then writes the query to saved state, the data source's query flow and screen
 * state before loading results for it.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.delay

internal suspend fun FeedsComposeScreenViewModel.applySearchQuery(query: String) {
    // Debounce typing before the query is applied
    delay(500L)
    savedStateHandle.set("KEY_SEARCH_QUERY", query)
    searchUseCase.repository.dataSource.queryFlow.value = query
    stateHolder.update { state -> state.copy(searchQuery = query) }
    loadSearchResults(query = query)
}
