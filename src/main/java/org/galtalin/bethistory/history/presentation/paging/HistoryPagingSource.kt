/*
 * Holds what a bet-details load needs, and load passes the bet id on to
 * loadFromRemoteSourceFullHistoryModel1. HistoryViewModel.details builds one per request with
 * country 0.
 */
package org.galtalin.bethistory.history.presentation.paging

import betfilter.BetHistoryFilterRequest
import org.galtalin.bet_history.core.data.paging.PagingKey
import org.galtalin.bet_history.history.data.repository.BetHistoryRepositoryImpl

class HistoryPagingSource(
    val historyRemoteDataSource: BetHistoryRepositoryImpl,
    val filter: BetHistoryFilterRequest,
    val country: Int,
    val first: Boolean = true,
    val paginationModel: PagingKey = PagingKey(0),
) {
    suspend fun load(betId: String) = loadFromRemoteSourceFullHistoryModel1(betId)
}
