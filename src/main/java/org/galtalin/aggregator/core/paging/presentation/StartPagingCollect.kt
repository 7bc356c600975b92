package org.galtalin.aggregator.core.paging.presentation

/**
 * Передаёт новое состояние пейджинга в events.
 */
internal suspend inline fun PagerImpl.startPagingCollect(value: PagingState) {
    // The state is forwarded unchanged, with no filtering in this step.
    events.publish(value)
}
