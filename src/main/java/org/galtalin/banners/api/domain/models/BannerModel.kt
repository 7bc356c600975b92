package org.galtalin.banners.api.domain.models

enum class BannerActionType { ACTION_ONE_X_GAME, ACTION_SITE }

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
)
