/*
 * Records a failed day line express load as ErrorState in dayExpressList after printing its stack
 * trace.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache.CacheExpiredException
import popularstate.ErrorState

internal suspend fun TabPopularSportViewModel.loadDayLineExpress4(
    throwable: Throwable,
    scope: CoroutineScope,
) {
    throwable.printStackTrace()
    stateHolder.mutableState.update { currentState ->
        currentState.copy(dayExpressList = ErrorState(throwable))
    }

    // The state is updated first, so the error is recorded even when cache expiry then cancels the
    // scope; other errors leave the scope active.
    if (throwable is CacheExpiredException) {
        scope.cancel()
    }
}
