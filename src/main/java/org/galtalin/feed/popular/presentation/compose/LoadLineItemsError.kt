/*
 * Handles a failed line-items load by printing the stack trace and storing the throwable as
 * ErrorState in the line-items slot of the view state.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache.CacheExpiredException
import popularsport.ErrorState
import popularsport.TabPopularSportViewState

internal fun TabPopularSportViewModel.loadLineItemsError(
    throwable: Throwable,
    scope: CoroutineScope
) {
    throwable.printStackTrace()
    (udfStateHolder.b as MutableStateFlow<TabPopularSportViewState>).update {
        it.copy(
            lineItems = ErrorState(throwable)
        )
    }
    // On cache expiry, the caller's scope is cancelled, stopping further work launched in it.
    // Other errors leave it running.
    if (throwable is CacheExpiredException) scope.cancel()
}
