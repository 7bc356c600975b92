/*
 * Holds the brands screen's state and pages brands from the aggregator API by the current search
 * query. The initial search fields come from SavedStateHandle, and the pager's loader reads the
 * query from state for each page. init starts the pager, requests the first page, then collects
 * the login, theme and game-event flows in viewModelScope. One-off actions go out through a
 * replaying shared flow.
 */
package org.galtalin.aggregator.impl.brands.presentation.viewmodels

import a04.LoginState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.core.paging.presentation.PagerImpl
import org.galtalin.aggregator.impl.core.presentation.GameEvent

data class BrandsSearchState(val query: String = "", val searchQuery: String = "")

data class BrandsState(val isAuthorized: Boolean = false, val searchState: BrandsSearchState = BrandsSearchState(), val contentRequested: Boolean = false)

class BrandsStateHolder(val b: MutableStateFlow<BrandsState>)

class AnalyticsScope(val screenName: String)

/** The queries saved per search field, newest first. */
class SearchHistoryRepository {
    /**
     * Maps a search field's key to its queries; a key gets its list on its first save.
     */
    val queries = HashMap<String, MutableList<String>>()

    /**
     * Removes an earlier copy before inserting at the front, so each query appears once: saving
     * "b" into [a, b] gives [b, a].
     */
    fun saveQuery(key: String, query: String) {
        queries.getOrPut(key) { mutableListOf() }.let { it -= query; it.add(0, query) }
    }
}

/** The casino's brands, loaded page by page and filtered by the search field. */
class BrandsListViewModel(
    val stateHandle: SavedStateHandle,
    api: AggregatorApi,
    val searchRepository: SearchHistoryRepository,
    loginStates: Flow<LoginState>,
    themeChanges: Flow<Any>,
    gameEvents: Flow<GameEvent>,
) : ViewModel() {
    /**
     * Each field falls back to an empty string when the handle has no saved value.
     */
    val stateHolder = BrandsStateHolder(
        MutableStateFlow(BrandsState(searchState = BrandsSearchState(stateHandle["FILTER_QUERY_KEY"] ?: "", stateHandle["SEARCH_QUERY_KEY"] ?: ""))),
    )
    val state get() = stateHolder.b.value
    val analyticsScope = AnalyticsScope("aggregator_brands")
    /**
     * replay = 1 hands the last action to a late collector; with the 16 extra slots, tryEmit in
     * sendAction drops an action only when collectors fall that far behind.
     */
    val actions = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 16)
    /**
     * The loader reads the query when it runs, so each page request uses the query current at that
     * moment.
     */
    val pager = PagerImpl(viewModelScope, PAGE_SIZE) { page, size -> api.brands(state.searchState.query, page, size) }

    init {
        // The pager is started before the first refresh asks it for data.
        pager.start()
        refreshList()
        // Each flow is collected in its own coroutine, which ends when the view model is cleared.
        viewModelScope.launch { loginStates.collect { subscribeToLoginState(it) } }
        viewModelScope.launch { themeChanges.collect { subscribeToThemeChanges() } }
        viewModelScope.launch { gameEvents.collect { subscribeToGameEvents(it) } }
    }

    fun sendAction(action: Any) {
        actions.tryEmit(action)
    }

    /**
     * Only contentRequested changes, and requestData also refreshes the list.
     */
    fun updateState(res: Boolean, requestData: Boolean) {
        stateHolder.b.value = state.copy(contentRequested = res)
        if (requestData) refreshList()
    }

    fun refreshList() {
        pager.onRefresh()
    }

    fun onSearch(query: String) = subscribeToSearchQueryChanges(query)

    fun onScrolledToEnd() = pager.onScrolledToEnd()

    companion object {
        const val SEARCH_KEY = "aggregator_brands"
        // Brands are requested two per page.
        const val PAGE_SIZE = 2
    }
}
