package appsettings

import android.content.Context

class AppSettingsProvider(private val context: Context, private val tokenSource: () -> String = { "" }) {
    /** The language of the app's current locale, for example "en". */
    fun getLanguage(): String = context.resources.configuration.locales[0].language

    fun languageId(): String = getLanguage()

    /** The signed-in user's token, or "" for a guest. */
    fun token(): String = tokenSource()
}
