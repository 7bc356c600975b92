/*
 * Reads the test section's switches as boolean preferences, where a missing key reads as false. It
 * writes the domain switches back through the preference store. DataSource does the reading and
 * keeps a snapshot of the main switches in a state flow. The repository adds setters and a few
 * fixed answers on top.
 */
package org.galtalin.feature.office.test_section.impl.data

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.onexcore.data.DomainType
import org.galtalin.onexcore.domain.models.ServerEndpointType
import prefs.PreferenceStore

/** The test section's switches as the app reads them. */
data class TestSettings(
    val webViewDebuggable: Boolean,
    val testAggregator: Boolean,
    val checkGeo: Boolean,
    val showTestBanner: Boolean,
    val marketNumberVisibility: Boolean,
    val showPushInfo: Boolean,
    val highlightDesignSystem: Boolean,
    val specialEventEnable: Boolean,
    val newAltAppStartPartner: Boolean,
    val testDomainEnabled: Boolean,
)

class TestSectionRepositoryImpl(val dataSource: DataSource) {
    class DataSource(val preferenceStore: PreferenceStore) {
        val preferences get() = preferenceStore
        /**
         * The snapshot is taken once, when DataSource is built. The setters below write
         * preferences but do not update this flow.
         */
        val settings = MutableStateFlow(
            TestSettings(
                flag("WEB_VIEW_DEBUGGABLE"), flag("TEST_AGGREGATOR"), flag("CHECK_GEO"), flag("SHOW_TEST_BANNER"), flag("MARKET_NUMBER_VISIBILITY"),
                flag("SHOW_PUSH_INFO"), flag("HIGHLIGHT_DESIGN_SYSTEM"), flag("SPECIAL_EVENT_ENABLE"), flag("NEW_ALT_APP_START_PARTNER"), flag("TEST_DOMAIN_ENABLED"),
            ),
        )
        /**
         * Starts at the main domain. The test section screen shows it on its domain line.
         */
        var domainType = DomainType.MAIN_DOMAIN

        fun flag(key: String): Boolean = preferenceStore.sharedPreferences().getBoolean(key, false)

        fun isTestServer(): Boolean = flag("TEST_SERVER")

        fun webViewDebugParam(): Boolean = flag("WEB_VIEW_DEBUGGABLE")

        /**
         * Reads the same key as webViewDebugParam.
         */
        fun isWebViewDebugEnabled(): Boolean = webViewDebugParam()

        fun isNewMarkets(): Boolean = flag("NEW_MARKETS")

        fun isStageDomain() = flag(STAGE_DOMAIN)

        fun isGameStageDomain() = flag(GAME_STAGE_DOMAIN)

        fun isLuxuryDomain() = flag(LUXURY_DOMAIN)

        fun isDomainState() = flag(DOMAIN_STATE)

        fun isDomainVisibility() = flag(DOMAIN_VISIBILITY)
    }

    val localDataSource get() = dataSource
    val testSectionDataSource get() = dataSource

    /**
     * Always MAIN; no preference is read.
     */
    fun getServerType(): ServerEndpointType = ServerEndpointType.MAIN

    fun isMarketIdsShown(): Boolean = dataSource.flag("MARKET_NUMBER_VISIBILITY")

    /**
     * Each setter uses the same key constant as its matching reader in DataSource, for example
     * STAGE_DOMAIN for both setStageDomain and isStageDomain.
     */
    fun setStageDomain(value: Boolean) = dataSource.preferences.putBoolean(STAGE_DOMAIN, value)

    fun setGameStageDomain(value: Boolean) = dataSource.preferences.putBoolean(GAME_STAGE_DOMAIN, value)

    fun setLuxuryDomain(value: Boolean) = dataSource.preferences.putBoolean(LUXURY_DOMAIN, value)

    fun setDomainState(value: Boolean) = dataSource.preferences.putBoolean(DOMAIN_STATE, value)

    fun setDomainVisibility(value: Boolean) = dataSource.preferences.putBoolean(DOMAIN_VISIBILITY, value)

    /**
     * TEST_SECTION is also one of the switch keys on the test section screen.
     */
    fun setTestSectionFlag(value: Boolean) = dataSource.preferences.putBoolean("TEST_SECTION", value)

    companion object {
        const val STAGE_DOMAIN = "STAGE_DOMAIN"
        const val GAME_STAGE_DOMAIN = "GAME_STAGE_DOMAIN"
        const val LUXURY_DOMAIN = "LUXURY_DOMAIN"
        const val DOMAIN_STATE = "DOMAIN_STATE"
        const val DOMAIN_VISIBILITY = "DOMAIN_VISIBILITY"
    }
}
