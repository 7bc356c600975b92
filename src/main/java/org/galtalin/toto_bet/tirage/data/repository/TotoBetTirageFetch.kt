/*
 * Fetches tirages for a bet type and currency from the API, maps each nullable response item into
 * a TirageItem with 0 or empty-string defaults, and wraps the result with the currency symbol in
 * TirageInfo.
 */
package org.galtalin.toto_bet.tirage.data.repository

import org.galtalin.toto_bet.tirage.domain.model.TirageState
import tirage.TirageInfo
import tirage.TirageItem
import tirage.TirageSubItem

/** Repository method implementation for fetching Toto tirage. */
suspend fun TotoBetTirageRepositoryImpl.getTotoBetTirage(
    totoBetType: Int,
    currencyIso: String,
    currencySymbol: String
): TirageInfo {
    val response = dataSource.api().getTirage(
        language = settings.getLanguage(),
        currencyIso = currencyIso,
        totoBetType = totoBetType,
        partner = 1,
        whence = 70
    )
    // A null items list becomes an empty list, so a TirageInfo is still returned.
    val items = response.extractValue().items?.map {
        // A missing stateId is looked up as 0, and any id that matches no TirageState value falls
        // back to CANCELED.
        val state = TirageState.values().firstOrNull { s -> s.id == (it.stateId ?: 0) } ?: TirageState.CANCELED
        // A null sub-item list becomes empty, and each missing sub-item field defaults to 0 or "".
        val subs = it.subTirageItem?.map { ti -> TirageSubItem(ti.id ?: 0, ti.title ?: "", ti.count ?: 0, ti.description ?: "") } ?: emptyList()
        TirageItem(
            id = it.id ?: 0,
            state = state,
            eventsGroups = it.eventsGroups ?: "",
            totoBetType = it.totoBetType ?: "",
            dateStart = it.dateStart ?: "",
            dateFinish = it.dateFinish ?: "",
            startItem = it.startItem ?: 0,
            endItem = it.endItem ?: 0,
            itemsCount = it.itemsCount ?: 0,
            errorCode = it.errorCode ?: 0,
            totoAmount = (it.totoAmount ?: 0L),
            subTirageItem = subs
        )
    } ?: emptyList()
    return TirageInfo(items = items, currencySymbol = currencySymbol)
}
