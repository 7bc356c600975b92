/*
 * Turns a page load state and its item list into a UI state by handing both to the pager's
 * emitItems.
 */
package org.galtalin.promotions.news.impl.presentation.paging

internal class StartPagingTransform(
    private val delegate: PagerImpl,
) {
    suspend operator fun invoke(state: PageLoadState, items: List<Any>): PagingUiState =
        delegate.emitItems(state, items)
}
