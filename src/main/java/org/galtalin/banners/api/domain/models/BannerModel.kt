package org.galtalin.banners.api.domain.models

enum class BannerActionType { ACTION_ONE_X_GAME, ACTION_SITE }

/** The promotions' banner types; a news category id is one of these ids or of [AggregatorBannerType]'s. */
enum class BannerType(val id: Int) { TYPE_POPULAR(1), TYPE_CYBER_NEWS_DISCOUNT(2), TYPE_CYBER_NEWS_MAIN(3), TYPE_ONE_X_GAMES(4), TYPE_BANNER_CRASH(5) }

enum class AggregatorBannerType {
    AGGREGATOR_DEFAULT, AGGREGATOR_POPULAR, MY_AGGREGATOR, TOURNAMENT, BRANDS, CATEGORY_LIVE, CATEGORY_SLOTS, CATEGORY_BINGO,
    CATEGORY_HUNTING_AND_FISHING, CATEGORY_SCRATCH_CARDS, CATEGORY_VIRTUAL_SPORT, CATEGORY_TV_GAMES, CATEGORY_POKER, CATEGORY_LOTTO,
    CATEGORY_ASIAN_GAMES, CATEGORY_KENO, CATEGORY_CRASH_GAMES, CATEGORY_CARD_GAMES, CATEGORY_SKILL_GAMES, CATEGORY_BOARD_GAMES,
    CATEGORY_TV_BET, JACKPOT, CHICKEN_PROFIT, FAST_BET, VULKAN, UNDEFINED;

    val id: Int get() = 100 + ordinal
}

/**
 * A promo banner: a one-X-game banner opens [bannerGameId], another opens [deeplink] or [siteLink]. A casino-game
 * banner ([isBannerGame]) opens the casino game [bannerGameId]; [action] says that its links are followed.
 */
data class BannerModel(
    val bannerId: Int,
    val title: String,
    val actionType: BannerActionType = BannerActionType.ACTION_SITE,
    val bannerGameId: String = "",
    val deeplink: String = "",
    val siteLink: String = "",
    val isBannerGame: Boolean = false,
    val action: Boolean = false,
    val translateId: String = "",
    val auth: Boolean = false,
) {
    fun needAuth() = auth

    companion object {
        val defaultObject = BannerModel(0, "")
    }
}
