/*
 * Pages the balance list by offset. The preset items lead the first page, and the accounts fetched
 * through scenario follow. An empty or failed fetch becomes a marker item instead of a paging
 * error.
 */
package org.galtalin.feature.balance_management.impl.presentation.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import org.galtalin.feature.balance_management.impl.presentation.PaginationEmpty
import org.galtalin.feature.balance_management.impl.presentation.PaginationError
import org.galtalin.feature.balance_management.impl.presentation.PaginationRequest
import org.galtalin.feature.balance_management.impl.presentation.PaginationResult
import org.galtalin.feature.balance_management.impl.presentation.PaginationSuccess
import pagingmodel.BalanceItem
import pagingmodel.BalanceManagementPagingItem
import pagingmodel.EmptyItem
import pagingmodel.ErrorItem

/**
 * A null offset counts as 0, and a null limit falls back to the requested load size.
 */
data class BalanceManagementPagingKey(val balanceId: Long, val offset: Int?, val limit: Int?)

/** The balance list: the items already shown, then the accounts page by page while [hasMorePages]; a reload starts at [firstKey]. */
class BalanceManagementPagingSource(
    private val scenario: suspend (PaginationRequest) -> PaginationResult,
    private val list: List<BalanceManagementPagingItem>,
    private val hasMorePages: Boolean,
    private val firstKey: BalanceManagementPagingKey,
) : PagingSource<BalanceManagementPagingKey, BalanceManagementPagingItem>() {
    override suspend fun load(
        params: LoadParams<BalanceManagementPagingKey>,
    ): LoadResult<BalanceManagementPagingKey, BalanceManagementPagingItem> {
        // Without a key, the page is empty and ends the list in both directions.
        val key = params.key ?: return LoadResult.Page(emptyList(), null, null)
        val offset = key.offset ?: 0
        val head = if (offset == 0) list else emptyList()
        // With no more pages, scenario is never called, so the first page holds only the preset
        // items.
        if (!hasMorePages) return LoadResult.Page(head, null, null)
        // Success always sets a next key at offset plus the number received; offset 0 with 20
        // accounts gives 20. The list therefore ends only when a later load is empty. EmptyItem is
        // added only at offset 0, and an error appends ErrorItem and stops the list.
        return when (val result = scenario(PaginationRequest(key.balanceId, offset, key.limit ?: params.loadSize))) {
            is PaginationSuccess -> LoadResult.Page(
                head + result.balances.map {
                    BalanceItem(it.id, it.currencyId, it.typeAccount.ordinal, it.money, it.currencySymbol, it.typeAccount.name, it.name, 0)
                },
                null,
                key.copy(offset = offset + result.balances.size),
            )
            is PaginationEmpty -> LoadResult.Page(if (offset == 0) head + EmptyItem else head, null, null)
            is PaginationError -> LoadResult.Page(head + ErrorItem, null, null)
        }
    }

    /**
     * Every reload starts from firstKey, not from the scrolled position.
     */
    override fun getRefreshKey(state: PagingState<BalanceManagementPagingKey, BalanceManagementPagingItem>): BalanceManagementPagingKey = firstKey
}
