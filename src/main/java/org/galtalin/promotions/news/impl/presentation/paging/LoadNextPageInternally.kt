/*
 * Forwards a paging load to the pager's internal next-page load, with the isInitial flag fixed
 * when this object is built.
 */
package org.galtalin.promotions.news.impl.presentation.paging

import kotlinx.coroutines.CoroutineScope

internal class LoadNextPageInternally(
    private val delegate: PagerImpl,
    private val isInitial: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delegate.loadNextPageInternally(isInitial)
    }
}
