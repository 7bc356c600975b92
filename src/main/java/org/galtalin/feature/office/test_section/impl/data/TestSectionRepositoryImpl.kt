package org.galtalin.feature.office.test_section.impl.data

import org.galtalin.onexcore.domain.models.ServerEndpointType
import prefs.PreferenceStore

class TestSectionRepositoryImpl(val dataSource: DataSource) {
    class DataSource(val preferenceStore: PreferenceStore) {
        fun isTestServer(): Boolean = preferenceStore.sharedPreferences().getBoolean("TEST_SERVER", false)

        fun webViewDebugParam(): Boolean = preferenceStore.sharedPreferences().getBoolean("WEB_VIEW_DEBUG", false)

        fun isNewMarkets(): Boolean = preferenceStore.sharedPreferences().getBoolean("NEW_MARKETS", false)
    }

    fun getServerType(): ServerEndpointType = ServerEndpointType.MAIN

    fun isMarketIdsShown(): Boolean = dataSource.preferenceStore.sharedPreferences().getBoolean("SHOW_MARKET_IDS", false)
}
