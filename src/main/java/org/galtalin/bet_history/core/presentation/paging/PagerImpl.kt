/*
 * Loads a list page by page into a state flow. loadPage fetches from the current item count and
 * appends the result, treating a full page as a sign that more may follow. start, refresh and
 * loadNext each launch a coroutine in the given scope and store it in job. loadNext only fires
 * from an idle loaded state with more expected.
 */
package org.galtalin.bet_history.core.presentation.paging

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.bet_history.core.data.paging.PagingKey

/**
 * Every state carries the items so far, so loading and failure keep showing what was already
 * loaded.
 */
sealed class PagingState<T> {
    abstract val items: List<T>
    data class PagingLoaded<T>(override val items: List<T>, val hasPagingLoad: Boolean, val isLoading: Boolean) : PagingState<T>()
    data class PagingFailure<T>(override val items: List<T>, val throwable: Throwable) : PagingState<T>()
    data class ErrorMessageEvent<T>(override val items: List<T>, val hasPagingLoad: Boolean) : PagingState<T>()
}

class PagerImpl<T : Any>(private val scope: CoroutineScope, private val pageSize: Int, private val fetch: suspend (PagingKey) -> List<T>) {
    /**
     * Begins as loading with no items and more expected.
     */
    val state = MutableStateFlow<PagingState<T>>(PagingState.PagingLoaded(emptyList(), hasPagingLoad = true, isLoading = true))
    var job: Job? = null

    suspend fun loadPage(reset: Boolean) {
        // A reset starts from an empty list instead of the items already shown.
        val before = if (reset) emptyList() else state.value.items
        state.value = PagingState.PagingLoaded(before, hasPagingLoad = true, isLoading = true)
        state.value = try {
            // The key is the count of items kept; e.g. with 40 items loaded the fetch gets
            // PagingKey(40).
            val page = fetch(PagingKey(before.size))
            // A page at least pageSize long means more may follow; e.g. pageSize 20 with 13 rows
            // ends paging.
            PagingState.PagingLoaded(before + page, page.size >= pageSize, false)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled load ends the coroutine instead of showing
            // as a failure.
            throw e
        } catch (e: Throwable) {
            PagingState.PagingFailure(before, e)
        }
    }

    fun start() {
        job = scope.launch { startPagingLoad() }
    }

    fun refresh() {
        // UNDISPATCHED runs the refresh in the caller at once, up to its first suspension, unlike
        // the dispatched start and loadNext.
        job = scope.launch(start = CoroutineStart.UNDISPATCHED) { refreshPages() }
    }

    fun loadNext() {
        val current = state.value
        // Acts only from an idle loaded state with more expected; during a load or after a failure
        // the call does nothing.
        if (current is PagingState.PagingLoaded && current.hasPagingLoad && !current.isLoading) job = scope.launch { loadNextPageInternally() }
    }
}
