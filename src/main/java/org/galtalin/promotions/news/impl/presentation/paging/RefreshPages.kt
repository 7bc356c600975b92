/*
 * Cancels the pager's current load job if one exists, then starts a new load with the initial flag
 * set to true.
 */
package org.galtalin.promotions.news.impl.presentation.paging

import kotlinx.coroutines.CoroutineScope

internal class RefreshPages(private val delegate: PagerImpl) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delegate.loadJob?.cancel()
        delegate.loadNextPageInternally(true)
    }
}
