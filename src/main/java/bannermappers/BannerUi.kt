/*
 * Maps a banner model to a UI model that holds its id and title.
 */
package bannermappers

import org.galtalin.banners.api.domain.models.BannerModel

data class BannerUi(val id: Int, val title: String)

fun BannerModel.toBannerUi() = BannerUi(bannerId, title)
