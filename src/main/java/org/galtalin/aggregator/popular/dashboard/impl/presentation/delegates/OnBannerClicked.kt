/*
 * Handles a tap on a PopularBanner. Game banners open the referenced game, banners with a deeplink
 * open it through the router, and all other banners navigate with OpenBannerAction.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates

import banneractions.OpenBannerAction
import bannergame.BannerGameUtils
import kotlinx.coroutines.CoroutineScope
import popularbanner.PopularBanner

internal suspend fun PopularAggregatorDelegate.onBannerClicked(
    banner: PopularBanner,
    position: Int,
    gameMetricsUid: String,
    needCheckConnection: Boolean,
    coroutineScope: CoroutineScope,
    errorHandler: (Throwable) -> Unit
) {
    val gameId = BannerGameUtils.getBannerGameId(banner)
    if (BannerGameUtils.isGameBanner(banner) && gameId.isNotEmpty()) {
        // A non-numeric id becomes Long.MIN_VALUE for the lookup; when the scenario returns null
        // the tap does nothing.
        val gameItem = gameByIdScenario(gameId.toLongOrNull() ?: Long.MIN_VALUE)
        if (gameItem != null) {
            // needCheckConnection is passed as needCheckGame here, so openGame's own connection
            // check keeps its default of true.
            openGame(
                game = gameItem,
                subcategoryId = 8120,
                gameMetricsUid = gameMetricsUid,
                needCheckGame = needCheckConnection,
                coroutineScope = coroutineScope,
                errorHandler = errorHandler
            )
        }
    } else if (banner.deeplink.isEmpty().not()) {
        appRouter.openDeeplink(banner.deeplink)
    } else {
        contextProviders.get().navigate(
            OpenBannerAction(this, banner, position, 20)
        )
    }
}
