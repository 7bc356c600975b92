/*
 * Saves a branding and a model string in one shared-preferences edit, applied asynchronously, and
 * reads them back as a pair.
 */
package org.galtalin.app_start.impl.presentation.command.marketing_name

import prefs.PreferenceStore

/** The device's marketing name (branding and model), kept for the backend's requests. */
class MarketingStorage(private val store: PreferenceStore) {
    fun saveMarketingName(branding: String, model: String) {
        store.sharedPreferences().edit().putString("BRANDING", branding).putString("MODEL", model).apply()
    }

    fun marketingName(): Pair<String, String>? = store.sharedPreferences().let { preferences ->
        val branding = preferences.getString("BRANDING", null) ?: return null
        branding to preferences.getString("MODEL", "").orEmpty()
    }
}
