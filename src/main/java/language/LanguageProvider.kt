/*
 * Reads the language from the app settings provider on each call.
 */
package language

import appsettings.AppSettingsProvider

class LanguageProvider(private val appSettingsProvider: AppSettingsProvider) {
    fun getLanguage(): String = appSettingsProvider.getLanguage()
}
