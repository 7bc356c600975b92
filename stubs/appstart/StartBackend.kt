// Stand-in for the betting platform's start-up endpoints (host resolver, geo block, store update
// check and update file, dictionaries (the sports from the seed), strings, games maintenance, special events) and its maintenance status. While
// maintenance runs, every start-up call fails.
package stubs.appstart

import java.io.IOException
import models.CurrencyModel
import models.EventDbModel
import models.EventGroupDbModel
import okhttp3.ResponseBody.Companion.toResponseBody
import org.galtalin.app_start.impl.data.AppStartApi
import org.galtalin.app_start.impl.data.GeoBlockInfo
import org.galtalin.app_update.impl.data.AppUpdateApi
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisApi
import sportmodels.SportDetails
import sportmodels.SportModel
import updatemodel.UpdateInfo
import stubs.seed.Seed

class StartBackend(private val seed: Seed) : AppStartApi, ProphylaxisApi, AppUpdateApi {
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
        "registration_fields" to listOf("phone", "currency", "promo_code"),
    )
    /** The sport dictionary's group, periods and details of the seeded sports that have them. */
    val sportDetails = mutableMapOf(
        1L to SportModel(1L, "", 1L, false, 0, listOf("1st half", "2nd half"), SportDetails(teamGameType = 1, universalName = "football", isCards = true)),
        2L to SportModel(2L, "", 2L, false, 0, listOf("Set 1", "Set 2", null), SportDetails(hasSetCount = true, hasTennisScore = true)),
    )
    val events = mutableListOf(EventDbModel("Win 1", 1, 1L, 1L), EventDbModel("Draw", 2, 1L, 2L), EventDbModel("Win 2", 3, 1L, 3L))
    val eventGroups = mutableListOf(EventGroupDbModel(1L, "1X2"), EventGroupDbModel(17L, "Total"))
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

    override suspend fun sports(language: String) = answer {
        seed.sports.map { (sportDetails[it.id] ?: SportModel(it.id, "", it.id, false, 0, emptyList(), SportDetails())).copy(name = it.name) }
    }

    override suspend fun events(language: String) = answer { events.toList() }

    override suspend fun eventGroups(language: String) = answer { eventGroups.toList() }

    override suspend fun strings(language: String) = answer { strings[language] ?: strings.getValue("en") }

    override suspend fun marketingName(model: String) = answer { marketingNames[model.lowercase()] ?: ("" to "") }

    override suspend fun gamesUnderMaintenance() = answer { gamesUnderMaintenance }

    override suspend fun personalizationConfig() = answer { personalizationConfig.toMap() }

    override suspend fun specialEventInfo() = answer { specialEvent }
}
