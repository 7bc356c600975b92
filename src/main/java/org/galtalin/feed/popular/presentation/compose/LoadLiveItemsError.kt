/*
 * Handles a failed live-items load the same way as the line-items path: it prints the stack trace
 * and stores ErrorState in the live-items slot.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache.CacheExpiredException
import popularsport.ErrorState
import popularsport.TabPopularSportViewState

internal fun TabPopularSportViewModel.loadLiveItemsError(
    throwable: Throwable,
    scope: CoroutineScope
) {
    throwable.printStackTrace()
    (udfStateHolder.b as MutableStateFlow<TabPopularSportViewState>).update {
        it.copy(
            liveItems = ErrorState(throwable)
        )
    }
    // A CacheExpiredException cancels the given scope, ending further work in it. Other errors
    // leave the scope running.
    if (throwable is CacheExpiredException) scope.cancel()
}
