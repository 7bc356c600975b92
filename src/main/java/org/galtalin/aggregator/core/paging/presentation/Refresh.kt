package org.galtalin.aggregator.core.paging.presentation

/**
 * Отменяет текущую загрузку и запускает первоначальную загрузку заново.
 */
internal suspend inline fun PagerImpl.refresh() {
    // Cancel the old job before restarting; a null job is simply skipped.
    job?.cancel()
    loadPage(true)
}
