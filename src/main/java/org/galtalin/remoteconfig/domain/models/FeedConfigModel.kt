/*
 * Builds the feed settings from the flat config map. Each key is type-checked and falls back to
 * its default when missing or of another type. Enum values match only an entry's exact name, and
 * nested defaults come from one default instance. RemoteConfigModel.fromValues calls this for its
 * `feed` part.
 */
package org.galtalin.remoteconfig.domain.models

/** The sports feed's part of the remote config. */
data class FeedConfigModel(
    val liveFeedConfig: LiveFeedConfigModel = LiveFeedConfigModel(),
    val isDayExpressOpenUserAgreement: Boolean = false,
    val isLineLiveOpenUserAgreement: Boolean = false,
    val showTestBannerEnabled: Boolean = false,
    val uiStyle: FeedUiStyleModel = FeedUiStyleModel(),
    val config: FeedSettingsModel = FeedSettingsModel(),
    val customDateFilter: Boolean = false,
    val topChampsEnabled: Boolean = true,
    val popularLive: Boolean = true,
    val extendedMode: Boolean = false,
    val refreshSeconds: Long = 30,
) {
    companion object {
        fun fromValues(values: Map<String, Any?>): FeedConfigModel {
            val defaults = FeedConfigModel()
            // Only a real Boolean counts: the string "false" under "popularLive" gives the default
            // true.
            fun flag(key: String, default: Boolean) = values[key] as? Boolean ?: default
            // A non-string value, such as a number, gives the default.
            fun text(key: String, default: String) = values[key] as? String ?: default
            val live = defaults.liveFeedConfig
            val ui = defaults.uiStyle
            // The arguments are positional, so their order must follow the constructor's.
            // "rectangle_s" does not match RECTANGLE_S and gives RECTANGLE_M, and a
            // feedRefreshSeconds of 45.9 truncates to 45.
            return FeedConfigModel(
                LiveFeedConfigModel(
                    SportCollectionStyle.entries.firstOrNull { it.name == values["sportCollectionStyle"] } ?: live.sportCollectionStyleType,
                    text("expressCardStyle", live.expressCardStyle),
                    text("eventCardStyle", live.eventStyle),
                ),
                flag("dayExpressOpenUserAgreement", defaults.isDayExpressOpenUserAgreement),
                flag("lineLiveOpenUserAgreement", defaults.isLineLiveOpenUserAgreement),
                flag("showTestBanner", defaults.showTestBannerEnabled),
                FeedUiStyleModel(
                    text("sportFeedListStyle", ui.sportFeedListStyle),
                    text("sportFeedHeaderStyle", ui.sportFeedHeaderStyle),
                    SportFeedFilterStyleModel.entries.firstOrNull { it.name == values["feedFilterStyle"] } ?: ui.feedFilterStyle,
                ),
                FeedSettingsModel(FeedDateConfigModel(text("newLineDateFormat", defaults.config.feedConfig.newLineDateFormat))),
                flag("customDateFilter", defaults.customDateFilter),
                flag("topChampsEnabled", defaults.topChampsEnabled),
                flag("popularLive", defaults.popularLive),
                flag("extendedMode", defaults.extendedMode),
                (values["feedRefreshSeconds"] as? Number)?.toLong() ?: defaults.refreshSeconds,
            )
        }
    }
}

/**
 * The event card style is read from the key "eventCardStyle".
 */
data class LiveFeedConfigModel(
    val sportCollectionStyleType: SportCollectionStyle = SportCollectionStyle.RECTANGLE_M,
    val expressCardStyle: String = "simple",
    val eventStyle: String = "compact",
)

data class FeedUiStyleModel(
    val sportFeedListStyle: String = "list",
    val sportFeedHeaderStyle: String = "large",
    val feedFilterStyle: SportFeedFilterStyleModel = SportFeedFilterStyleModel.CHIPS,
)

data class FeedSettingsModel(val feedConfig: FeedDateConfigModel = FeedDateConfigModel())

/**
 * Overridden by the config key "newLineDateFormat".
 */
data class FeedDateConfigModel(val newLineDateFormat: String = "dd.MM HH:mm")

/**
 * Read from "sportsFilterLimit" in RemoteConfigModel.fromValues.
 */
data class SportFilterSettingsModel(val sportsLimit: Int = 3)

/**
 * Config strings select an entry by its exact name, so renaming an entry changes which value picks
 * it.
 */
enum class SportFeedFilterStyleModel { CHIPS, BUTTON }

enum class SportCollectionStyle { RECTANGLE_S, RECTANGLE_M, RECTANGLE_L, CIRCLE_WITH_HEADER, CIRCLE_WITH_LABEL }
