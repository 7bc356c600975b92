/*
 * A no-argument function object that starts a Popular banner's screen through the delegate's
 * intent provider.
 */
package banneractions

import bannerintent.BannerIntents
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularAggregatorDelegate
import popularbanner.PopularBanner

/** Opens a Popular banner's own screen. */
class OpenBannerAction(
    private val delegate: PopularAggregatorDelegate,
    private val banner: PopularBanner,
    private val position: Int,
    private val flags: Int,
) : () -> Unit {
    /**
     * Builds the intent from the delegate's context, the banner's model and its position in the
     * list.
     */
    override fun invoke() = delegate.intentProvider.startActivity(BannerIntents.create(delegate.context, banner.model, position))
}
