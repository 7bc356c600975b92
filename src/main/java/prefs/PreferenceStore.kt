/*
 * Wraps one named private SharedPreferences file: each call looks the file up again by name, reads
 * fall back to the given default, and writes go through apply, which saves in the background.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** One named SharedPreferences file of the app. */
class PreferenceStore(private val context: Context, private val name: String) {
    fun sharedPreferences(): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A null result also falls back to default, so the return is never null.
     */
    fun getString(key: String, default: String): String = sharedPreferences().getString(key, default) ?: default

    fun putString(key: String, value: String) {
        sharedPreferences().edit().putString(key, value).apply()
    }

    /**
     * Takes the value before the key, the reverse of putString and putBoolean.
     */
    fun putInt(value: Int, key: String) {
        sharedPreferences().edit().putInt(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences().edit().putBoolean(key, value).apply()
    }
}
