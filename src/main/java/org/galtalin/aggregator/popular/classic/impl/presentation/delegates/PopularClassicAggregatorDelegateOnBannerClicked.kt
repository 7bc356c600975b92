/*
 * Decides what a banner tap does by trying each branch in turn: a game banner opens its game, an
 * action banner opens its deeplink or else its site link, an ACTION_ONE_X_GAME banner queues the
 * banner-game opening, and anything else opens the banner game directly. The two batch branches
 * build an action batch on the router from coroutineContextProvider, queue one action and then
 * execute the pending actions straight away.
 */
package org.galtalin.aggregator.popular.classic.impl.presentation.delegates

import kotlin.text.toLongOrNull
import navigationcommands.GameActionHandler
import org.galtalin.aggregator.game.impl.gameslist.presentation.actionBatch
import org.galtalin.banners.api.domain.models.BannerActionType
import org.galtalin.banners.api.domain.models.BannerModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun PopularClassicAggregatorDelegate.onBannerClicked(
    banner: BannerModel,
    position: Int,
    coroutineScope: CoroutineScope,
    errorHandler: (Throwable) -> Unit,
    gameMetricsUid: String,
) {
    val actionButtonsId = banner.bannerGameId

    // If isBannerGame is true but the id is empty, control falls through to the later branches
    // instead of stopping here.
    if (banner.isBannerGame && actionButtonsId.isNotEmpty()) {
        // A non-numeric id such as "abc" does not throw; it becomes Long.MIN_VALUE and is still
        // passed to findGame.
        val gameId = actionButtonsId.toLongOrNull() ?: Long.MIN_VALUE
        val game = myAggregatorScenario.findGame(gameId)
        // When no game is found the tap does nothing, and no other branch is tried.
        if (game != null) {
            openGame(
                game = game,
                subcategoryId = 8120,
                gameMetricsUid = gameMetricsUid,
                coroutineScope = coroutineScope,
                errorHandler = errorHandler
            )
        }
    } else if (banner.action && banner.deeplink.isNotEmpty()) {
        // A non-empty deeplink wins over siteLink when both are set.
        navigator.open(banner.deeplink)
    } else if (banner.action && banner.siteLink.isNotEmpty()) {
        val router = coroutineContextProvider.get()
        val batch = actionBatch(router, router)
        // navigateTo only queues the navigation; nothing opens until the loop below executes the
        // queue.
        batch.navigateTo(navigatorLink(banner.siteLink))
        // Runs every action queued on the batch
        for (action in batch.pendingActions) {
            batch.executor.execute(action.command, action.argument)
        }
    } else if (banner.actionType == BannerActionType.ACTION_ONE_X_GAME) {
        val router = coroutineContextProvider.get()
        val batch = actionBatch(router, router)
        // openBannerGame is wrapped in a handler, so it runs only when the loop below executes the
        // queued action.
        batch.add(
            GameActionHandler {
                openBannerGame(
                    banner = banner,
                    position = position,
                    coroutineScope = coroutineScope,
                    errorHandler = errorHandler
                )
            },
        )
        // Runs every action queued on the batch
        for (action in batch.pendingActions) {
            batch.executor.execute(action.command, action.argument)
        }
    } else {
        // This fallback also catches non-action banners whose type is not ACTION_ONE_X_GAME.
        openBannerGame(
            banner = banner,
            position = position,
            coroutineScope = coroutineScope,
            errorHandler = errorHandler,
        )
    }
}
