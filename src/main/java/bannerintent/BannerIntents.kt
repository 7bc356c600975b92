/*
 * Creates the banner's intent with a new BannerIntentFactory, passing the banner, its position and
 * false.
 */
package bannerintent

import android.content.Context
import android.content.Intent
import org.galtalin.aggregator.impl.promo.presentation.BannerIntentFactory
import org.galtalin.banners.api.domain.models.BannerModel

object BannerIntents {
    fun create(context: Context, banner: BannerModel, position: Int): Intent =
        BannerIntentFactory().create(banner, position, false)
}
