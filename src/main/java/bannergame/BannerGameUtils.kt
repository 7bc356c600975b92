/*
 * Reads a banner's game id and whether it is a game banner; the PopularBanner versions just pass
 * on the banner's wrapped model.
 */
package bannergame

import org.galtalin.banners.api.domain.models.BannerModel
import popularbanner.PopularBanner

object BannerGameUtils {
    fun getBannerGameId(banner: PopularBanner) = getBannerModelGameId(banner.model)

    fun isGameBanner(banner: PopularBanner) = isGameBannerModel(banner.model)

    fun getBannerModelGameId(banner: BannerModel) = banner.bannerGameId

    fun isGameBannerModel(banner: BannerModel) = banner.isBannerGame
}
