package org.galtalin.banners.impl.data.repository

import prefs.PreferenceStore

/** The seen-banners store: the ids seen and when the first was saved. */
class CmsBannersRepository(val preferenceStore: PreferenceStore) {
    suspend fun clearSeenBanners() {
        preferenceStore.sharedPreferences().edit().clear().apply()
    }
}
