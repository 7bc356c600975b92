/*
 * Stores each collected paging UI state in the pager's pageState, replacing the previous value.
 */
package org.galtalin.promotions.news.impl.presentation.paging

internal class StartPagingCollector(private val delegate: PagerImpl) {
    suspend operator fun invoke(ui: PagingUiState) {
        delegate.pageState.value = ui
    }
}
