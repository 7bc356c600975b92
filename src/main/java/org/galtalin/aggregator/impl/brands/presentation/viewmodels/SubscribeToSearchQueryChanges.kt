/*
 * Handles a new search query. A query of at least three trimmed characters is logged, saved under
 * SEARCH_KEY and used as the filter query, while a shorter one clears the filter to empty. The
 * state and stateHandle both receive the raw query and the filter query.
 */
package org.galtalin.aggregator.impl.brands.presentation.viewmodels

import gg1.updateSearch
import kotlinx.coroutines.flow.update
import l0.ViewGroupInflater

internal fun BrandsListViewModel.subscribeToSearchQueryChanges(query: String) {
    // Queries shorter than three characters don't filter the list
    val isQueryValid = query.trim().length >= 3
    if (isQueryValid) {
        ViewGroupInflater.logSearchEvent(
            "search",
            query,
            analyticsScope.screenName,
            "provbrand_search"
        )
        searchRepository.saveQuery(BrandsListViewModel.SEARCH_KEY, query)
    }

    val prevFilterQuery = state.searchState.query

    val filterQuery = if (isQueryValid) query else ""

    // True when the filter is unchanged, so refreshList runs only when it differs: typing "a"
    // after an empty filter compares "" with "" and does not refresh.
    val isQueryChanged = filterQuery == prevFilterQuery
    stateHolder.b.update {
        it.updateSearch(
            searchQuery = query,
            filterQuery = filterQuery
        )
    }
    if (!isQueryChanged) {
        refreshList()
    }

    stateHandle["SEARCH_QUERY_KEY"] = query
    stateHandle["FILTER_QUERY_KEY"] = filterQuery
}
