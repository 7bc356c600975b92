/*
 * Starts the intent that bannerIntentFactory builds from the banner and its position, with true
 * passed as the third argument.
 */
package org.galtalin.aggregator.popular.classic.impl.presentation.delegates

import org.galtalin.banners.api.domain.models.BannerModel

internal suspend fun PopularClassicAggregatorDelegate.openBanner(
    banner: BannerModel,
    position: Int,
) {
    intentProvider.start(bannerIntentFactory.create(banner, position, true))
}
