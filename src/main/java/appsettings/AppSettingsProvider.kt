package appsettings

import android.content.Context
import android.provider.Settings

class AppSettingsProvider(private val context: Context, private val tokenSource: () -> String = { "" }) {
    /** The language of the app's current locale, for example "en". */
    fun getLanguage(): String = context.resources.configuration.locales[0].language

    fun languageId(): String = getLanguage()

    /** The signed-in user's token, or "" for a guest. */
    fun token(): String = tokenSource()
    /** Where the request comes from: the Android app. */
    fun getWhence(): Int = 22

    /** Country 1, as the app's other requests send. */
    fun localeConfig() = LocaleConfig(1, getLanguage())

    fun getDeviceId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}

data class LocaleConfig(val countryId: Int, val lng: String)
