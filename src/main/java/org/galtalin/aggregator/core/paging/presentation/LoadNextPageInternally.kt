/*
 * Delegates a page load on PagerImpl to loadPage, passing isInitial through unchanged.
 */
package org.galtalin.aggregator.core.paging.presentation

/**
 * Внутренняя загрузка следующей страницы.
 */
internal suspend inline fun PagerImpl.loadNextPageInternally(
    isInitial: Boolean
) {
    loadPage(isInitial)
}
