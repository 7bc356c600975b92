/*
 * Loads the next page by calling loadPage without reset.
 */
package org.galtalin.bet_history.core.presentation.paging

internal suspend fun <T : Any> PagerImpl<T>.loadNextPageInternally() {
    loadPage(reset = false)
}
