/*
 * Fetches one page of global bet history for a paging key and filter model, and keeps the response
 * summary in the local data source. After reading the token and language, it builds either a plain
 * global request or, when champs is set, a per-champ request. Both requests use a limit of 15 and
 * pass the bet key as the number search. The remote items are mapped to BetHistoryItem and
 * returned.
 */
package org.galtalin.bet_history.history.data.repository

import org.galtalin.bet_history.core.data.paging.PagingKey
import betmodel.BetHistoryItem
import betmodel.BetHistorySummaryHolder
import historyparams.GlobalChampHistoryModel
import historyrequest.GlobalHistoryBaseRequest
import historyrequest.GlobalHistoryByChampRequest
import historyrequest.GlobalHistoryRequest
import historymapper.BetHistoryItemMapper
import mapping.toBetHistorySummary

internal suspend fun BetHistoryRepositoryImpl.fetchGlobalHistory(
    pagingKey: PagingKey,
    model: GlobalChampHistoryModel,
): List<BetHistoryItem> {
    val token = tokenProvider.getToken()
    val lang = appSettingsProvider.getLanguage()
    // Only the plain variant sends first = true and autoBets = false. In both variants the offset
    // is the page number itself, so page 2 sends offset 2 with limit 15.
    val request: GlobalHistoryBaseRequest =
        if (model.champs == null) {
            GlobalHistoryRequest(
                lang = lang,
                dateFrom = model.dateFrom,
                dateTo = model.dateTo,
                limit = 15,
                status = model.status,
                offset = pagingKey.page,
                first = true,
                autoBets = false,
                betsLive = model.betsLive,
                betNumberSearch = model.betKey,
            )
        } else {
            GlobalHistoryByChampRequest(
                lang = lang,
                dateFrom = model.dateFrom,
                dateTo = model.dateTo,
                limit = 15,
                status = model.status,
                offset = pagingKey.page,
                betsLive = model.betsLive,
                betNumberSearch = model.betKey,
                champs = model.champs,
            )
        }
    val response = remoteDataSource.getGlobalHistory(token, request)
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
