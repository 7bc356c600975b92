/*
 * Loads a list page by page and tracks progress in two state flows, items and loadState, which
 * start combines for its transform and collector. nextPage advances only after a successful load,
 * and scrolling asks for more only once a page has loaded and more may follow.
 */
package org.galtalin.aggregator.core.paging.presentation

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

sealed interface PageLoadState {
    data object Idle : PageLoadState
    data object Loading : PageLoadState
    data class Loaded(val endReached: Boolean) : PageLoadState
    data class Error(val error: Throwable) : PageLoadState
}

data class PagingState(val items: List<Any?> = emptyList(), val loadState: PageLoadState = PageLoadState.Idle)

class PagingEvents {
    private val state = MutableStateFlow(PagingState())
    val flow: StateFlow<PagingState> get() = state

    suspend fun publish(value: PagingState) {
        state.emit(value)
    }
}

/** Loads a list page by page through [load] (page index, page size) and publishes it on [events]. */
class PagerImpl(
    private val scope: CoroutineScope,
    private val pageSize: Int,
    private val load: suspend (page: Int, size: Int) -> List<Any?>,
) {
    var job: Job? = null
    val events = PagingEvents()
    private val loadState = MutableStateFlow<PageLoadState>(PageLoadState.Idle)
    private val items = MutableStateFlow<List<Any?>>(emptyList())
    private var nextPage = 0

    fun start(): Job = scope.launch {
        combine(loadState, items) { state, list -> startPagingTransform(state, list) }.collect { startPagingCollect(it) }
    }

    fun onRefresh() = scope.launch { refresh() }

    fun onScrolledToEnd() = scope.launch {
        // Idle, Loading and Error ignore the scroll, so a load that is already running is not
        // started twice.
        if (loadState.value is PageLoadState.Loaded && !(loadState.value as PageLoadState.Loaded).endReached) loadNextPageInternally(false)
    }

    suspend fun loadPage(isInitial: Boolean) {
        val page = if (isInitial) 0 else nextPage
        job = scope.launch {
            loadState.value = PageLoadState.Loading
            try {
                val list = load(page, pageSize)
                items.value = if (isInitial) list else items.value + list
                // nextPage advances only on success, so after an Error the next non-initial load
                // asks for the same page.
                nextPage = page + 1
                // A short page ends paging: with pageSize 20, 7 items give endReached true.
                // Exactly 20 items give false, and the next page may then come back empty.
                loadState.value = PageLoadState.Loaded(list.size < pageSize)
            } catch (e: CancellationException) {
                // The exception is rethrown so that cancelling the job is not shown as an Error.
                throw e
            } catch (e: Exception) {
                loadState.value = PageLoadState.Error(e)
            }
        }
    }

    fun buildPagingState(state: PageLoadState, items: List<Any?>) = PagingState(items, state)
}
