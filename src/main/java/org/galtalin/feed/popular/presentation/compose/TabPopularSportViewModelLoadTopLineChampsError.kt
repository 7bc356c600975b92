/*
 * Handles a failed top line champs load by printing the stack trace and storing ErrorState with
 * the throwable in topLineChamps.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache.CacheExpiredException
import popularstate.ErrorState
import popularstate.TabPopularSportViewState

private fun topLineChampsErrorUpdate(it: Throwable, state: TabPopularSportViewState): TabPopularSportViewState = state.copy(topLineChamps = ErrorState(it))

internal fun TabPopularSportViewModel.topLineChampsError(it: Throwable, scope: CoroutineScope){
    it.printStackTrace()
    // The error state is written before any cancel, so it stays in the state even when the scope
    // is then cancelled.
    holder.b.update { state -> topLineChampsErrorUpdate(it, state) }
    // An expired cache stops every load running in this scope
    if (it is CacheExpiredException) {
        // Any other throwable only marks this slice and leaves the other loads running.
        scope.cancel()
    }
}
