/*
 * Outcome of a game search: the games found, or the error that stopped it.
 */
package searchstate

import org.galtalin.search.impl.data.SearchGame

sealed interface SearchResult

data class SearchResultSuccess(val items: List<SearchGame>) : SearchResult

data class SearchResultError(val error: Throwable) : SearchResult
