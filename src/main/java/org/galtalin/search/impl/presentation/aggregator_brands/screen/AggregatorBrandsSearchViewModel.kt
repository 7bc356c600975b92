/*
 * Pages brand search results for the current query. Each new query cancels any running load,
 * clears the list and loads page zero, and NewPageRequest loads the next page only while no load
 * is running and the last page came back full.
 */
package org.galtalin.search.impl.presentation.aggregator_brands.screen

import androidx.lifecycle.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.search.impl.data.SportSearchApi

sealed interface AggregatorBrandsSearchViewAction {
    object NewPageRequest : AggregatorBrandsSearchViewAction
}

class AggregatorBrandsSearchViewModel(private val api: SportSearchApi, query: Flow<String>) : ViewModel() {
    val brands = MutableStateFlow<List<String>>(emptyList())
    private var query = ""
    private var loading: Job? = null
    private var endReached = false

    init {
        viewModelScope.launch {
            query.collect {
                // Stored trimmed, so "abc " and "abc" send the same query to the api.
                this@AggregatorBrandsSearchViewModel.query = it.trim()
                loading?.cancel()
                brands.value = emptyList()
                endReached = false
                loadPage()
            }
        }
    }

    fun onAction(action: AggregatorBrandsSearchViewAction) {
        // Ignored while a page is loading or after a short page, which keeps pages from being
        // requested twice.
        if (action == AggregatorBrandsSearchViewAction.NewPageRequest && loading?.isActive != true && !endReached) loadPage()
    }

    private fun loadPage() {
        loading = viewModelScope.launch {
            // The page index is the loaded count divided by PAGE_SIZE: with 12 brands it asks for
            // page 2; a failure is swallowed and leaves brands unchanged.
            runCatching { api.searchBrands(query, brands.value.size / PAGE_SIZE, PAGE_SIZE) }.onSuccess {
                brands.value += it
                // A page with fewer than 6 brands marks the end, so NewPageRequest does nothing
                // until the query changes.
                endReached = it.size < PAGE_SIZE
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 6
    }
}
