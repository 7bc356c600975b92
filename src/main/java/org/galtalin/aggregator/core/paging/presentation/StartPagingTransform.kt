package org.galtalin.aggregator.core.paging.presentation

/**
 * Собирает состояние пейджинга из состояния загрузки и текущего списка.
 */
internal inline fun PagerImpl.startPagingTransform(
    state: PageLoadState,
    items: List<Any?>
): PagingState = buildPagingState(state, items)
