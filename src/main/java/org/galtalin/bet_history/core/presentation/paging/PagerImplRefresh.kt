/*
 * Cancels the current job, if any, then calls loadPage with reset enabled.
 */
package org.galtalin.bet_history.core.presentation.paging

internal suspend fun <T : Any> PagerImpl<T>.refreshPages() {
    job?.cancel()
    loadPage(reset = true)
}
