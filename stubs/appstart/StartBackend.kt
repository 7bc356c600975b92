// Stand-in for the betting platform's start-up endpoints (host resolver, geo block, store update
// check and update file, dictionaries, strings, games maintenance, special events) and its maintenance status. While
// maintenance runs, every start-up call fails.
package stubs.appstart

import java.io.IOException
import models.CurrencyModel
import okhttp3.ResponseBody.Companion.toResponseBody
import org.galtalin.app_start.impl.data.AppStartApi
import org.galtalin.app_start.impl.data.GeoBlockInfo
import org.galtalin.app_update.impl.data.AppUpdateApi
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisApi
import updatemodel.UpdateInfo

class StartBackend : AppStartApi, ProphylaxisApi, AppUpdateApi {
    var host = "https://localhost:8080"
    val locationBlockedCountries = mutableSetOf("XX")
    val refBlockedCountries = mutableSetOf<String>()
    var updateUrl = ""
    var updateServiceAvailable = true
    val updateFiles = mutableMapOf("https://localhost:8080/update/client1.apk" to ByteArray(64 * 1024) { it.toByte() })
    var maintenance: ProphylaxisApi.Maintenance? = null
    var gamesUnderMaintenance = false
    var specialEvent = "Champions week"
    val currencies = mutableListOf(
        CurrencyModel(1L, true, 1, "US Dollar", "", "usd", true, "", "USD", "", "840", "$", "&#36;", "\"$\"", defaultBetSum = 10.0),
        CurrencyModel(2L, false, 2, "Bitcoin", "", "btc", false, "", "BTC", "", "0", "₿", "&#8383;", "\"₿\""),
    )
    val dictionaries = mutableMapOf(
        "sports" to listOf("Football", "Tennis"),
        "events" to listOf("Win 1", "Draw", "Win 2"),
        "event_groups" to listOf("1X2", "Total"),
        "registration_fields" to listOf("phone", "currency", "promo_code"),
    )
    val strings = mutableMapOf("en" to mapOf("welcome" to "Welcome"))
    val marketingNames = mutableMapOf("robolectric" to ("Robolectric" to "Virtual device"))
    val personalizationConfig = mutableMapOf("popular_order" to "sports,casino")

    private fun <T> answer(value: () -> T): T {
        if (maintenance != null) throw IOException("Technical maintenance")
        return value()
    }

    override suspend fun status() = maintenance

    override suspend fun loadHost() = answer { host }

    override suspend fun checkGeoBlock(countryCode: String, isTester: Boolean) = answer {
        GeoBlockInfo(
            isRefAllowed = isTester || countryCode !in refBlockedCountries,
            isLocationAllowed = isTester || countryCode !in locationBlockedCountries,
        )
    }

    override suspend fun checkUpdate() = answer {
        if (!updateServiceAvailable) throw IOException("Update service unavailable")
        UpdateInfo(updateUrl)
    }

    override suspend fun download(url: String) = answer {
        (updateFiles[url] ?: throw IOException("No file at $url")).toResponseBody()
    }

    override suspend fun currencies() = answer { currencies.toList() }

    override suspend fun dictionary(name: String, language: String) = answer { dictionaries[name].orEmpty() }

    override suspend fun strings(language: String) = answer { strings[language] ?: strings.getValue("en") }

    override suspend fun marketingName(model: String) = answer { marketingNames[model.lowercase()] ?: ("" to "") }

    override suspend fun gamesUnderMaintenance() = answer { gamesUnderMaintenance }

    override suspend fun personalizationConfig() = answer { personalizationConfig.toMap() }

    override suspend fun specialEventInfo() = answer { specialEvent }
}
