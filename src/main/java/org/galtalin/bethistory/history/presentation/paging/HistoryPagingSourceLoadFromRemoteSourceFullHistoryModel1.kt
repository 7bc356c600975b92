/*
 * Loads one bet's full history from the remote source with this pager's state.
 */
package org.galtalin.bethistory.history.presentation.paging

internal suspend fun HistoryPagingSource.loadFromRemoteSourceFullHistoryModel1(betId: String) =
    historyRemoteDataSource.loadFullHistory(first, paginationModel, filter, betId, country)
