/*
 * Pages through a list loaded one page at a time and publishes the result. PagerImpl keeps the
 * load state and the items gathered so far in two state flows; start collects their combination in
 * its scope and then runs the initial load. loadNextPage adds the next page unless a load is
 * running or the last page is in, refresh restarts paging, and the screen reads the current event
 * from flow.
 */
package org.galtalin.promotions.news.impl.presentation.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

sealed interface PagingEvent {
    data class Success(val tickets: List<Any>, val isEmpty: Boolean) : PagingEvent

    data class Loading(val isRefreshing: Boolean) : PagingEvent

    data class Error(val error: Throwable) : PagingEvent
}

sealed interface PageLoadState {
    data class Loading(val isInitial: Boolean) : PageLoadState

    data object Loaded : PageLoadState

    data class Failed(val error: Throwable) : PageLoadState
}

/** The pager's page as the screen gets it: the event and whether the last page is in. */
data class PagingUiState(val event: PagingEvent, val isLastPage: Boolean)

/** Loads pages one after another through [loadPage] (items and whether it was the last page) and publishes them as [flow]. */
class PagerImpl(private val scope: CoroutineScope, private val loadPage: suspend (Int) -> Pair<List<Any>, Boolean>) {
    var loadJob: Job? = null
    val pageState = MutableStateFlow<PagingUiState?>(null)
    /**
     * Skips the initial null, so collectors only see events that were published.
     */
    val flow = pageState.filterNotNull().map { it.event }
    private val loadState = MutableStateFlow<PageLoadState>(PageLoadState.Loading(true))
    private val items = MutableStateFlow<List<Any>>(emptyList())
    /**
     * Zero-based index of the next page to ask for; reset to 0 for an initial load.
     */
    private var nextPage = 0
    var isLastPage = false
        private set

    fun start() {
        scope.launch { combine(loadState, items) { state, list -> StartPagingTransform(this@PagerImpl)(state, list) }.collect { StartPagingCollector(this@PagerImpl)(it) } }
        loadJob = scope.launch { LoadNextPageInternally(this@PagerImpl, true)(this) }
    }

    fun loadNextPage() {
        // With a load still running, or after a page came back marked last, the call does nothing.
        if (loadJob?.isActive != true && !isLastPage) loadJob = scope.launch { LoadNextPageInternally(this@PagerImpl, false)(this) }
    }

    fun refresh() {
        scope.launch { RefreshPages(this@PagerImpl)(this) }
    }

    suspend fun loadNextPageInternally(isInitial: Boolean) {
        if (isInitial) nextPage = 0
        loadState.value = PageLoadState.Loading(isInitial)
        try {
            val (page, last) = loadPage(nextPage)
            // An initial load replaces the items and later pages append, so pages 0 and 1 of two
            // items each leave four items.
            items.value = if (isInitial) page else items.value + page
            isLastPage = last
            // nextPage advances only on success, so after a failure the next call asks for the
            // same page again.
            nextPage++
            loadState.value = PageLoadState.Loaded
        } catch (e: Exception) {
            // The items and nextPage keep their last values; only the load state changes.
            loadState.value = PageLoadState.Failed(e)
        }
    }

    /**
     * isLastPage is read when the state is built, so it reflects the latest successful load.
     */
    fun emitItems(state: PageLoadState, items: List<Any>) = PagingUiState(
        when (state) {
            is PageLoadState.Loading -> PagingEvent.Loading(state.isInitial)
            // Success carries every item loaded so far, with isEmpty true only when there are
            // none.
            PageLoadState.Loaded -> PagingEvent.Success(items, items.isEmpty())
            is PageLoadState.Failed -> PagingEvent.Error(state.error)
        },
        isLastPage,
    )
}
