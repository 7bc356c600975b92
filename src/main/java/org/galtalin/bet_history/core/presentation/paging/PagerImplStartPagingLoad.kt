/*
 * Starts paging through loadPage with reset, without cancelling a running job first.
 */
package org.galtalin.bet_history.core.presentation.paging

internal suspend fun <T : Any> PagerImpl<T>.startPagingLoad() {
    loadPage(reset = true)
}
