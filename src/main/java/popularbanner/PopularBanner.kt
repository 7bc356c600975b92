package popularbanner

import org.galtalin.banners.api.domain.models.BannerModel

/** A banner of the Popular dashboard's own banner row. */
data class PopularBanner(val model: BannerModel) {
    val deeplink: String get() = model.deeplink
}
