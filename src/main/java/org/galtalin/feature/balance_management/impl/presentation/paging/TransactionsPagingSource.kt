/*
 * Loads history pages by offset from TransactionsRepository. A thrown exception becomes a paging
 * error, and the first short page ends the list.
 */
package org.galtalin.feature.balance_management.impl.presentation.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import org.galtalin.feature.balance_management.impl.data.TransactionsRepository
import uimodel.BalanceManagementUiItem

/**
 * A null offset counts as 0, and a null limit uses the load size.
 */
data class TransactionsPagingParams(val balanceId: Long, val offset: Int?, val limit: Int?)

/**
 * An account's history by pages from [firstKey]; the first page starts with the screen's [items] unless the layout is
 * compact. A reload starts again from [firstKey].
 */
class TransactionsPagingSource(
    private val repository: TransactionsRepository,
    private val items: List<BalanceManagementUiItem>,
    private val isCompact: Boolean,
    private val firstKey: TransactionsPagingParams,
) : PagingSource<TransactionsPagingParams, Any>() {
    override suspend fun load(params: LoadParams<TransactionsPagingParams>): LoadResult<TransactionsPagingParams, Any> {
        val key = params.key ?: return LoadResult.Page(emptyList(), null, null)
        val offset = key.offset ?: 0
        val page = try {
            repository.transactions(key.balanceId, offset, key.limit ?: params.loadSize)
        } catch (e: Exception) {
            // The failure is returned to Paging instead of thrown, so the list shows its error
            // state and can retry.
            return LoadResult.Error(e)
        }
        val head = if (offset == 0 && !isCompact) items else emptyList()
        // A full page sets the next offset: limit 20 with 20 rows gives offset 20, while 15 rows
        // end the list.
        val next = if (page.size < (key.limit ?: params.loadSize)) null else key.copy(offset = offset + page.size)
        return LoadResult.Page(head + page, null, next)
    }

    override fun getRefreshKey(state: PagingState<TransactionsPagingParams, Any>): TransactionsPagingParams = firstKey
}
