package org.galtalin.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.feed.data.FeedApi
import x63.CheckGeoItem

/** The champs list of the feeds screen: the champs of the followed countries, filtered by the search query. */
class FeedsChampsItemsViewModel(
    private val api: FeedApi,
    private val live: Boolean,
    queryFlow: Flow<String>,
    private val countriesFlow: Flow<Set<Int>>,
    connectionFlow: Flow<Boolean>,
) : UdfViewModel(stateHolder = UdfStateHolder(CheckGeoItem())) {
    @Suppress("UNCHECKED_CAST")
    val typedState = stateHolder.b as MutableStateFlow<CheckGeoItem>
    private var countries = emptySet<Int>()

    init {
        val queryCollector = SearchQueryCollector(this)
        val connectionCollector = NetworkConnectionCollector(this)
        viewModelScope.launch { queryFlow.collect { queryCollector(it) } }
        viewModelScope.launch { connectionFlow.collect { connectionCollector(it) } }
        viewModelScope.launch {
            countriesFlow.collect {
                countries = it
                loadChamps()
            }
        }
        viewModelScope.launch {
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
        it.copy(checkGeoSelectedChampId = if (champId in selected) selected - champId else selected + champId)
    }

    private suspend fun loadChamps() {
        runCatching { api.champs(live) }.onSuccess { champs ->
            typedState.update { state -> state.copy(champs = champs.filter { countries.isEmpty() || it.countryId in countries }) }
        }
    }

    companion object {
        const val DEFAULT_QUERY = ""
    }
}
