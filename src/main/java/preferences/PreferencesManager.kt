package preferences

import android.content.Context

/** The app's key-value settings, kept in shared preferences. */
class PreferencesManager(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
