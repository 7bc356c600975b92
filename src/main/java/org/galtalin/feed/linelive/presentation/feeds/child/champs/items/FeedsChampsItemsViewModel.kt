/*
 * Loads the champs for the current followed countries and filters, and keeps the user's champ
 * selection. Every time the combined countries and filters flows emit, both values are stored and
 * the champs are fetched again. A network callback reloads with whatever was stored last. A
 * collector on the state itself resets any state flagged clearSelection.
 */
package org.galtalin.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.domain.models.ChampsSortType
import org.galtalin.feed.domain.models.TimeFilter
import x63.CheckGeoItem

/**
 * The champs list of the feeds screen: the champs of the followed countries, of the [filtersFlow]'s sport (all for null)
 * and time filter in its sort order, filtered by the search query.
 */
class FeedsChampsItemsViewModel(
    private val api: FeedApi,
    private val live: Boolean,
    queryFlow: Flow<String>,
    private val countriesFlow: Flow<Set<Int>>,
    connectionFlow: Flow<Boolean>,
    filtersFlow: Flow<Triple<Long?, TimeFilter, ChampsSortType>>,
) : UdfViewModel(stateHolder = UdfStateHolder(CheckGeoItem())) {
    /**
     * The cast assumes the holder's flow is a MutableStateFlow of CheckGeoItem; otherwise
     * construction throws a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val typedState = stateHolder.b as MutableStateFlow<CheckGeoItem>
    private var countries = emptySet<Int>()
    /**
     * Used until combine first emits, which needs a value from both flows; a reload before that
     * asks for all sports, no time filter, by popularity.
     */
    private var filters = Triple<Long?, TimeFilter, ChampsSortType>(null, TimeFilter.NOT, ChampsSortType.BY_POPULARITY)

    init {
        val queryCollector = SearchQueryCollector(this)
        val connectionCollector = NetworkConnectionCollector(this)
        viewModelScope.launch { queryFlow.collect { queryCollector(it) } }
        viewModelScope.launch { connectionFlow.collect { connectionCollector(it) } }
        viewModelScope.launch {
            combine(countriesFlow, filtersFlow, ::Pair).collect {
                countries = it.first
                filters = it.second
                loadChamps()
            }
        }
        viewModelScope.launch {
            // Setting the flags back yields a state with clearSelection false, which this
            // collector sees again and leaves alone, so it does not loop.
            typedState.collect { state ->
                if (state.clearSelection) typedState.update { it.copy(checkGeoSelectedChampId = emptySet(), clearSelection = false) }
            }
        }
    }

    /** Reloads the champs; [reason] is the request code of the caller (7: the connection came back). */
    fun handleNetworkState(reason: Int) {
        viewModelScope.launch { loadChamps() }
    }

    fun onChampClicked(champId: Long) = typedState.update {
        val selected = it.checkGeoSelectedChampId
        // Toggles: clicking 5 with {5, 8} selected gives {8}, and clicking it again gives {5, 8}.
        it.copy(checkGeoSelectedChampId = if (champId in selected) selected - champId else selected + champId)
    }

    private suspend fun loadChamps() {
        // A failed request is swallowed and the last list stays. With countries {3}, champs of
        // countries 3 and 5 keep only the one of 3; an empty set keeps all.
        runCatching { api.champs(live, filters.first, filters.second, filters.third) }.onSuccess { champs ->
            typedState.update { state -> state.copy(champs = champs.filter { countries.isEmpty() || it.countryId in countries }) }
        }
    }

    companion object {
        const val DEFAULT_QUERY = ""
    }
}
