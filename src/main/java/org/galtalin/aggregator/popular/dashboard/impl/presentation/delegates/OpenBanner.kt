/*
 * Starts the banner's screen by building an intent from the context, banner and position and
 * handing it to intentProvider.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates

import bannerintent.BannerIntents
import kotlinx.coroutines.CoroutineScope
import org.galtalin.banners.api.domain.models.BannerModel

internal fun PopularAggregatorDelegate.openBanner(
    banner: BannerModel,
    position: Int,
    coroutineScope: CoroutineScope,
    errorHandler: (Throwable) -> Unit
){
    intentProvider.startActivity(BannerIntents.create(context, banner, position))
}
