/*
 * Private helper loading one bet's full history from the remote data source.
 */
package org.galtalin.bethistory.history.presentation.paging

private suspend fun HistoryPagingSource.loadFromRemoteSourceFullHistoryModel2(betId: String) =
    historyRemoteDataSource.loadFullHistory(first, paginationModel, filter, betId, country)
