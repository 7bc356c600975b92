/*
 * Groups the app's settings read from the remote config, each with defaults. `fromValues` reads
 * the flat map and passes the feed part to FeedConfigModel.fromValues. Some fallbacks come from
 * default instances, and others are written inline: xGamesEnabled, the security flags and style,
 * and the fin-security flags. Those inline values match the data class defaults, so changing a
 * default here means changing both places.
 */
package org.galtalin.remoteconfig.domain.models

data class RemoteConfigModel(
    val settings: SettingsModel = SettingsModel(),
    val menuSettings: MenuSettingsModel = MenuSettingsModel(),
    val feed: FeedConfigModel = FeedConfigModel(),
    val sportFilterSettings: SportFilterSettingsModel = SportFilterSettingsModel(),
    val betSettings: BetSettingsModel = BetSettingsModel(),
    val securitySettings: SecuritySettingsModel = SecuritySettingsModel(),
    val finSecurity: FinSecurityConfigModel = FinSecurityConfigModel(),
) {
    companion object {
        /** The settings of the config values [values] (as the config server names them); a missing one keeps its default. */
        fun fromValues(values: Map<String, Any?>): RemoteConfigModel {
            // Only a real Boolean overrides the default.
            fun flag(key: String, default: Boolean) = values[key] as? Boolean ?: default
            // A missing key or a non-list gives an empty set. Non-numbers are dropped and numbers
            // truncated, so [1, 2.0, "3", 2] gives {1, 2}.
            fun ids(key: String) = (values[key] as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toLong() }.toSet()
            val defaults = MenuSettingsModel()
            // langId 2.7 truncates to 2. Each tipsSections element goes through toString, so 5.0
            // becomes "5.0". An empty list gives an empty set, not the default.
            return RemoteConfigModel(
                settings = SettingsModel(
                    values["segmentControlStyle"] as? String ?: SettingsModel().segmentControlStyle,
                    (values["langId"] as? Number)?.toInt() ?: SettingsModel().langId,
                ),
                menuSettings = MenuSettingsModel(
                    menuStyle = MenuStyle.entries.firstOrNull { it.name == values["menuStyle"] } ?: defaults.menuStyle,
                    xGamesSettings = XGamesSettingsModel(flag("xGamesEnabled", true), ids("xGamesAllowedIds")),
                    hiddenGameIds = ids("hiddenGameIds"),
                    trustWalletEnabled = flag("trustWalletEnabled", defaults.trustWalletEnabled),
                    xGamesAvailabilityCheck = flag("xGamesAvailabilityCheck", defaults.xGamesAvailabilityCheck),
                    authenticatorEnabled = flag("authenticatorEnabled", defaults.authenticatorEnabled),
                    tipsSections = (values["tipsSections"] as? List<*>)?.map { it.toString() }?.toSet() ?: defaults.tipsSections,
                ),
                feed = FeedConfigModel.fromValues(values),
                sportFilterSettings = SportFilterSettingsModel((values["sportsFilterLimit"] as? Number)?.toInt() ?: SportFilterSettingsModel().sportsLimit),
                betSettings = BetSettingsModel(flag("autoAddEventsToCoupon", BetSettingsModel().autoAddEventsToCoupon)),
                securitySettings = SecuritySettingsModel(flag("passwordRequiresMail", false), flag("changePhoneEnabled", true), values["securityScreenStyle"] as? String ?: "classic"),
                finSecurity = FinSecurityConfigModel(flag("betLimitsEnabled", true), flag("lossLimitsEnabled", true), flag("newSelfLimitScreenEnabled", false)),
            )
        }
    }
}

/**
 * Fallbacks for "segmentControlStyle" and "langId".
 */
data class SettingsModel(val segmentControlStyle: String = "primary", val langId: Int = 1)

/**
 * By default no game ids are hidden and tips show only for "MENU_TAB_AGGREGATOR".
 */
data class MenuSettingsModel(
    val menuStyle: MenuStyle = MenuStyle.LIST,
    val xGamesSettings: XGamesSettingsModel = XGamesSettingsModel(),
    val hiddenGameIds: Set<Long> = emptySet(),
    val trustWalletEnabled: Boolean = false,
    val xGamesAvailabilityCheck: Boolean = true,
    val authenticatorEnabled: Boolean = true,
    val tipsSections: Set<String> = setOf("MENU_TAB_AGGREGATOR"),
)

/** [autoAddEventsToCoupon]: a tap on a card's bet adds it to the coupon instead of opening the bet dialog. */
data class BetSettingsModel(val autoAddEventsToCoupon: Boolean = true)

/** [screenStyle]: which security screen shows (classic, custom_header or gifts). */
data class SecuritySettingsModel(val passwordRequiresMail: Boolean = false, val changePhoneEnabled: Boolean = true, val screenStyle: String = "classic")

/**
 * Read from the keys "betLimitsEnabled", "lossLimitsEnabled" and "newSelfLimitScreenEnabled".
 */
data class FinSecurityConfigModel(val betLimitsEnabled: Boolean = true, val lossLimitsEnabled: Boolean = true, val newSelfLimitScreenEnabled: Boolean = false)

/** Which main-menu screen the menu tab shows. */
enum class MenuStyle { LIST, TABBED, TABBED_GRID, TITLED_GRID }

/** The x-games menu items: shown at all, and the ids of those allowed. */
data class XGamesSettingsModel(val isEnabled: Boolean = true, val allowedIds: Set<Long> = emptySet())
