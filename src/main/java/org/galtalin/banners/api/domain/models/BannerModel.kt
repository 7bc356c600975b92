package org.galtalin.banners.api.domain.models

enum class BannerActionType { ACTION_ONE_X_GAME, ACTION_SITE }

/** A promo banner: a one-X-game banner opens [bannerGameId], another opens [deeplink] or [siteLink]. */
data class BannerModel(
    val bannerId: Int,
    val title: String,
    val actionType: BannerActionType = BannerActionType.ACTION_SITE,
    val bannerGameId: String = "",
    val deeplink: String = "",
    val siteLink: String = "",
)
