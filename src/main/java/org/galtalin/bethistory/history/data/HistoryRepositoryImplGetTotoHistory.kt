/*
 * Fetches toto bet history for a time window from the remote service and maps each returned item
 * to a HistoryItemModel that carries the given currency symbol. The token, app and partner ids and
 * language are read from tokenProvider and appSettings on each call.
 */
package org.galtalin.bethistory.history.data

import mappers.TotoHistoryMapper
import org.galtalin.bethistory.domain.model.HistoryItemModel

internal suspend fun HistoryRepositoryImpl.getTotoHistory(
    userBonusId: Long,
    secondsFrom: Long,
    secondsTo: Long,
    coefTypeId: Int,
    currencySymbol: String
): List<HistoryItemModel> {
    val response = totoHistoryRemoteDataSource.backgroundVideoProvider().getTotoHistory(
        authorization = tokenProvider.token,
        gpAppId = appSettings.gppAppId(),
        partnerId = appSettings.partnerId(),
        sportId = userBonusId,
        dateFrom = secondsFrom,
        dateTo = secondsTo,
        coefViewType = coefTypeId.toString(),
        lng = appSettings.language(),
        platformType = 0,
        acceptHeader = "application/vnd.xenvelop+json"
    )
    return response.data.items().map {
        TotoHistoryMapper.map(it, currencySymbol)
    }
}
