/*
 * Declares the toto network API, the response shapes its calls return inside ServerResponse, and
 * the holders through which the view model reaches the API and app settings.
 */
package org.galtalin.toto_bet.tirage.data.repository

import appsettings.AppSettingsProvider
import network.ServerResponse

interface TotoBetApi {
    suspend fun getTirage(language: String, currencyIso: String, totoBetType: Int, partner: Int, whence: Int): ServerResponse<TirageResponse>

    suspend fun getJackpot(language: String, currencyIso: String): ServerResponse<JackpotResponse>
}

/**
 * Every field, the items list included, may be null.
 */
class TirageResponse(val items: List<Item>?) {
    class Item(
        val stateId: Int?,
        val subTirageItem: List<SubItem>?,
        val id: Int?,
        val eventsGroups: String?,
        val totoBetType: String?,
        val dateStart: String?,
        val dateFinish: String?,
        val startItem: Int?,
        val endItem: Int?,
        val itemsCount: Int?,
        val errorCode: Int?,
        val totoAmount: Long?,
    )

    class SubItem(val id: Int?, val title: String?, val count: Int?, val description: String?)
}

class JackpotResponse(val amount: Long, val finishMillis: Long, val events: List<String>)

/**
 * Holds a factory, not an API instance; callers invoke api() for each request.
 */
class TotoBetRemoteDataSource(val api: () -> TotoBetApi)

class TotoBetTirageRepositoryImpl(val dataSource: TotoBetRemoteDataSource, val settings: AppSettingsProvider)
