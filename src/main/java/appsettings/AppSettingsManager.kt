/*
 * Builds locale settings by calling the country and language suppliers again on every request.
 */
package appsettings

data class LocaleSettings(val countryId: Int, val language: String)

class AppSettingsManager(private val countryId: () -> Int, private val language: () -> String) {
    fun getLocaleSettings() = LocaleSettings(countryId(), language())
}
