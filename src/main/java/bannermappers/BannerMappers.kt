package bannermappers

import topmodel.TopItemUiModel

/** A banner of the classic banner service. */
data class Banner(val bannerId: Int, val title: String)

/** A banner of the content management service. */
data class CmsBanner(val id: Long, val header: String, val code: String)

fun bannerToUiModel(banner: Banner) = TopItemUiModel(banner.bannerId.toLong(), banner.title)

fun cmsBannerToUiModel(banner: CmsBanner) = TopItemUiModel(banner.id, banner.header)
