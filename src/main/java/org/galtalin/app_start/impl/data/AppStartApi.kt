/*
 * Declares, as suspending calls, what the start-up asks the backend for. That covers the host, the
 * geo-block verdict, update info, currencies, dictionaries, and sports, events and event groups by
 * language. It also covers localized strings, a device's marketing name, the games maintenance
 * flag, the personalization config and the special-event info. AppStartModule reads it from
 * component.startBackend and wraps the calls in its commands.
 */
package org.galtalin.app_start.impl.data

import models.CurrencyModel
import models.EventDbModel
import models.EventGroupDbModel
import sportmodels.SportModel
import updatemodel.UpdateInfo

/** The backend calls that the start-up makes. */
interface AppStartApi {
    suspend fun loadHost(): String

    suspend fun checkGeoBlock(countryCode: String, isTester: Boolean): GeoBlockInfo

    suspend fun checkUpdate(): UpdateInfo

    suspend fun currencies(): List<CurrencyModel>

    /** A named dictionary: registration fields. */
    suspend fun dictionary(name: String, language: String): List<String>

    suspend fun sports(language: String): List<SportModel>

    suspend fun events(language: String): List<EventDbModel>

    suspend fun eventGroups(language: String): List<EventGroupDbModel>

    suspend fun strings(language: String): Map<String, String>

    suspend fun marketingName(model: String): Pair<String, String>

    suspend fun gamesUnderMaintenance(): Boolean

    suspend fun personalizationConfig(): Map<String, String>

    suspend fun specialEventInfo(): String
}
