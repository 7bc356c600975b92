/*
 * Reads a bet's history from the remote API. The token and the language are fetched anew on every
 * call, and each response item is mapped to a history item.
 */
package org.galtalin.bet_history.history.data.repository

import appsettings.AppSettingsProvider
import betfilter.BetHistoryFilterRequest
import betmodel.*
import historyrequest.*
import historymapper.BetHistoryItemMapper
import org.galtalin.bet_history.core.data.paging.PagingKey
import org.galtalin.onexuser.data.token.TokenDataSource

interface BetHistoryApi {
    /**
     * Both calls take the token first and return the same response type.
     */
    suspend fun getHistory(token: String, request: BetHistoryRequest): BetHistoryResponse
    suspend fun getGlobalHistory(token: String, request: GlobalHistoryBaseRequest): BetHistoryResponse
}

class BetHistoryLocalDataSource {
    /**
     * Null until something assigns a summary.
     */
    var summary: BetHistorySummaryHolder? = null
}

class BetHistoryRepositoryImpl(
    val tokenProvider: TokenDataSource,
    val appSettingsProvider: AppSettingsProvider,
    val remoteDataSource: BetHistoryApi,
    val localDataSource: BetHistoryLocalDataSource,
) {
    /** A bet's full history: the global history searched by the bet's number. */
    suspend fun loadFullHistory(first: Boolean, paginationModel: PagingKey, filter: BetHistoryFilterRequest, betId: String, country: Int) =
        remoteDataSource.getGlobalHistory(
            tokenProvider.getToken(),
            GlobalHistoryRequest(
                appSettingsProvider.getLanguage(), 0, Long.MAX_VALUE, 15, filter.statusFilter.filter { it.checked }.map { it.status },
                paginationModel.page, first, false, null, betId,
            ),
        ).items.map(BetHistoryItemMapper::map)
}
