package appsettings

import android.content.Context

class AppSettingsProvider(private val context: Context) {
    /** The language of the app's current locale, for example "en". */
    fun getLanguage(): String = context.resources.configuration.locales[0].language
}
