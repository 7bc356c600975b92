/*
 * Handles a failed top live championships load: prints the stack trace, stores the throwable as an
 * error state, and cancels the loading scope when the cache has expired.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache.CacheExpiredException
import popularstate.ErrorState

internal class TabPopularSportViewModelLoadTopLiveChamps4(
    private val viewModel: TabPopularSportViewModel,
    private val thisLoadTopLiveChamps: CoroutineScope
) {
    suspend fun invoke(e: Throwable) {
        e.printStackTrace()
        viewModel.stateHolder.b.update {
            it.copy(topLiveChampsViewState = ErrorState(e))
        }
        // The error state is published before cancelling, so it is shown even on cache expiry; any
        // other error leaves the scope active.
        if (e is CacheExpiredException) {
            thisLoadTopLiveChamps.cancel()
        }
    }
}
