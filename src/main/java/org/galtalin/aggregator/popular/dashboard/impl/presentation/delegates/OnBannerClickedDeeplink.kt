/*
 * Handles a tap on a BannerModel by trying, in order: a game banner, an action banner with a
 * deeplink, one with a site link, the ACTION_ONE_X_GAME type, and finally a plain openBanner. For
 * the site link and that action type, navigation is first collected in a builder and then replayed
 * on its router one command at a time.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates

import bannergame.BannerGameUtils
import kotlinx.coroutines.CoroutineScope
import navigationcommands.RunCommand
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.banners.api.domain.models.BannerActionType
import org.galtalin.banners.api.domain.models.BannerModel

internal suspend fun PopularAggregatorDelegate.onBannerClicked(
    banner: BannerModel,
    position: Int,
    coroutineScope: CoroutineScope,
    errorHandler: (Throwable) -> Unit,
    gameMetricsUid: String,
    needCheckConnection: Boolean
) {
    val gameId = BannerGameUtils.getBannerModelGameId(banner)
    if (BannerGameUtils.isGameBannerModel(banner) && gameId.isNotEmpty()) {
        // Unparsable ids fall back to Long.MIN_VALUE, and a null result ends the tap without
        // trying the later branches.
        val gameItem = gameByIdScenario(gameId.toLongOrNull() ?: Long.MIN_VALUE)
        if (gameItem != null) {
            openGame(
                game = gameItem,
                subcategoryId = 8120,
                gameMetricsUid = gameMetricsUid,
                needCheckGame = needCheckConnection,
                coroutineScope = coroutineScope,
                errorHandler = errorHandler
            )
        }
    } else if (banner.action && banner.deeplink.isEmpty().not()) {
        // Deeplinks and site links are followed only when banner.action is true; otherwise the
        // banner falls through to the later checks.
        appRouter.openDeeplink(banner.deeplink)
    } else if (banner.action && banner.siteLink.isEmpty().not()) {
        val router = contextProviders.get()
        // The same router fills both arguments, and nothing navigates until the loop below replays
        // the collected commands in order.
        val builder = GamesListPresentationUtils.createBuilder(router, router)
        builder.navigateTo(navigator.getSiteScreen(banner.siteLink))
        // apply the collected navigation commands
        for (entry in builder.commands) {
            builder.router.applyCommand(entry.command, entry.arguments)
        }
    } else if (banner.actionType == BannerActionType.ACTION_ONE_X_GAME) {
        val router = contextProviders.get()
        val builder = GamesListPresentationUtils.createBuilder(router, router)
        // openBanner is deferred inside a RunCommand and runs only when the loop below hands that
        // command to the router.
        builder.addCommand(
            RunCommand {
                openBanner(
                    banner = banner,
                    position = position,
                    coroutineScope = coroutineScope,
                    errorHandler = errorHandler
                )
            }
        )
        // apply the collected navigation commands
        for (entry in builder.commands) {
            builder.router.applyCommand(entry.command, entry.arguments)
        }
    } else {
        openBanner(
            banner = banner,
            position = position,
            coroutineScope = coroutineScope,
            errorHandler = errorHandler
        )
    }
}
