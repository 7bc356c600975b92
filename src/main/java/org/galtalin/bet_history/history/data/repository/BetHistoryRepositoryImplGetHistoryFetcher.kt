/*
 * Fetches one page of bet history for a user, currency and date range, and keeps the response
 * summary in the local data source. After reading the token and language, it builds either a dates
 * request or, when champs is set, a per-champ dates request. Both requests use a limit of 15. The
 * remote items are mapped to BetHistoryItem and returned.
 */
package org.galtalin.bet_history.history.data.repository

import org.galtalin.bet_history.core.data.paging.PagingKey
import betmodel.BetHistoryItem
import betmodel.BetHistorySummaryHolder
import historyparams.DatesHistoryModel
import historyrequest.BetHistoryRequest
import historyrequest.DatesByChampRequest
import historyrequest.DatesHistoryRequest
import historymapper.BetHistoryItemMapper
import mapping.toBetHistorySummary

internal suspend fun BetHistoryRepositoryImpl.fetchHistory(
    pagingKey: PagingKey,
    model: DatesHistoryModel,
): List<BetHistoryItem> {
    val token = tokenProvider.getToken()
    val lang = appSettingsProvider.getLanguage()
    // Only the dates variant sends first = true and autoBets = false. In both variants the offset
    // is the page number itself, so page 3 sends offset 3 with limit 15.
    val request: BetHistoryRequest =
        if (model.champs == null) {
            DatesHistoryRequest(
                lang = lang,
                currencyId = model.currencyId,
                dateFrom = model.dateFrom,
                dateTo = model.dateTo,
                userId = model.userId,
                limit = 15,
                status = model.status,
                offset = pagingKey.page,
                first = true,
                autoBets = false,
                betsLive = model.betsLive,
            )
        } else {
            DatesByChampRequest(
                lang = lang,
                currencyId = model.currencyId,
                dateFrom = model.dateFrom,
                dateTo = model.dateTo,
                userId = model.userId,
                limit = 15,
                status = model.status,
                offset = pagingKey.page,
                betsLive = model.betsLive,
                champs = model.champs,
            )
        }
    val response = remoteDataSource.getHistory(token, request)
    val items = response.items.map(BetHistoryItemMapper::map)
    // An id of -1 marks a response without a summary
    if (response.summary.toBetHistorySummary().id != -1) {
        // When the response has no summary, the summary stored from an earlier page stays in
        // place.
        localDataSource.summary = null
        localDataSource.summary = BetHistorySummaryHolder(response.summary.toBetHistorySummary())
    }
    return items
}
