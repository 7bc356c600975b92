/*
 * Pages a rating list in steps of PAGE_SIZE. It loads the selectors first if none are known yet
 * and appends each page's rows to a single state. A generation counter drops stale results: select
 * bumps it, clears the page cache and resets the state, so any page still in flight from before is
 * discarded when it finishes. The isLoading flag allows only one page request at a time within a
 * generation.
 */
package org.galtalin.statistic.rating.impl.rating_statistic.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import mappers.mapResponse
import org.galtalin.statistic.rating.api.di.RatingStatisticScreenParams
import org.galtalin.statistic.rating.impl.rating_statistic.data.repository.RatingStatisticRepositoryImpl
import org.galtalin.statistic.rating.impl.rating_statistic.data.repository.SelectorsCache
import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.RatingStatisticModel
import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.SelectorTypeModel
import org.galtalin.ui_core.utils.launchJob
import selectors.SelectorsModel

class RatingStatisticViewModel(
    private val params: RatingStatisticScreenParams,
    private val repository: RatingStatisticRepositoryImpl,
    private val selectorsCache: SelectorsCache,
) : ViewModel() {
    data class State(val selectors: SelectorsModel? = null, val rows: List<RatingStatisticModel.Row> = emptyList(), val hasMore: Boolean = false, val isError: Boolean = false)

    val state = MutableStateFlow(State())

    private var isLoading = false
    /**
     * Incremented on each select; a page or error from an older generation leaves state and
     * isLoading untouched.
     */
    private var generation = 0

    init {
        loadPage()
    }

    fun loadMore() = loadPage()

    /** Selects [name] among the options of [type] and loads the rating again from its first page. */
    fun select(type: SelectorTypeModel, name: String) {
        // Before the first load returns there are no selectors to change, so the call does
        // nothing.
        val selectors = state.value.selectors ?: return
        // getValue throws if type is absent from options. Only the option named name is marked
        // selected, so an unknown name leaves none selected.
        val options = selectors.options.getValue(type).map { it.copy(isSelected = it.name == name) }
        generation++
        isLoading = false
        // Cleared because cached pages belong to the old selection.
        selectorsCache.entries.clear()
        // The new State keeps only the updated selectors, so rows, hasMore and isError start over
        // and the next page offset is 0.
        state.value = State(selectors = SelectorsModel(selectors.options + (type to options)))
        loadPage()
    }

    private fun loadPage() {
        // A call while a page is loading is ignored, so repeated More clicks fetch only one page.
        if (isLoading) return
        isLoading = true
        // Captured so the result can be compared with generation after the suspending calls
        // return.
        val current = generation
        viewModelScope.launchJob(onError = {
            if (current == generation) {
                isLoading = false
                // Existing rows stay; only the error flag is raised.
                state.update { it.copy(isError = true) }
            }
        }) {
            // The first load fetches selectors from the repository; later loads reuse the ones
            // already in state.
            val selectors = state.value.selectors ?: repository.getSelectorsModel(params)
            // Offset of the new page: with 40 rows loaded, the request starts at 40.
            val index = state.value.rows.size
            val page = repository.getRemoteResponse(index, PAGE_SIZE, selectors, params).mapResponse(selectors)
            if (current == generation) {
                // The page is cached under its starting offset.
                selectorsCache.entries[index] = page
                // Building a new State also clears isError. A page of 20 items with PAGE_SIZE 20
                // gives hasMore true; a page of 7 gives false.
                state.update { State(page.selectors, it.rows + page.items, hasMore = page.items.size == PAGE_SIZE) }
                isLoading = false
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
