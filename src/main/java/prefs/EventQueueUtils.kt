/*
 * Reads one boolean from a PreferenceStore, returning default when the key is missing.
 */
package prefs

object EventQueueUtils {
    fun readBoolean(preferences: PreferenceStore, key: String, default: Boolean): Boolean =
        preferences.sharedPreferences().getBoolean(key, default)
}
