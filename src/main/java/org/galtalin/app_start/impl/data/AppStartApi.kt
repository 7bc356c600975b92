package org.galtalin.app_start.impl.data

import models.CurrencyModel
import updatemodel.UpdateInfo

/** The backend calls that the start-up makes. */
interface AppStartApi {
    suspend fun loadHost(): String

    suspend fun checkGeoBlock(countryCode: String, isTester: Boolean): GeoBlockInfo

    suspend fun checkUpdate(): UpdateInfo

    suspend fun currencies(): List<CurrencyModel>

    /** A named dictionary: sports, events, event groups, registration fields. */
    suspend fun dictionary(name: String, language: String): List<String>

    suspend fun strings(language: String): Map<String, String>

    suspend fun marketingName(model: String): Pair<String, String>

    suspend fun gamesUnderMaintenance(): Boolean

    suspend fun personalizationConfig(): Map<String, String>

    suspend fun specialEventInfo(): String
}
