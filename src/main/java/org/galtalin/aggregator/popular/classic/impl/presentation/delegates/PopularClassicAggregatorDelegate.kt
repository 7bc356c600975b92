/*
 * Gathers what the classic Popular list needs to react to clicks: the same rules object under four
 * names, an event holder, a launch context built from router and scope, and a BannerLinks
 * navigator. openBannerGame and openGame launch their work on the caller's scope through
 * launchSafe, passing failures to the given handler. The block class adapts a chosen account into
 * a suspend callback that launches the game.
 */
package org.galtalin.aggregator.popular.classic.impl.presentation.delegates

import kotlinx.coroutines.CoroutineScope
import navigation.Router
import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.game.impl.gameslist.presentation.DelegateContext
import org.galtalin.aggregator.impl.core.presentation.FavoritesUseCase
import org.galtalin.aggregator.impl.core.presentation.FeatureToggleUseCase
import org.galtalin.aggregator.impl.promo.presentation.BannerIntentFactory
import org.galtalin.aggregator.impl.promo.presentation.IntentProvider
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.BannerLinks
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularBalances
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularGameRules
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.popular.impl.presentation.popular_screen.PopularEvents
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import org.galtalin.ui_core.utils.launchSafe

/** The classic Popular casino list's clicks: games, banners and the account the user picks. */
class PopularClassicAggregatorDelegate(
    router: Router,
    scope: CoroutineScope,
    rules: PopularGameRules,
    val balanceFeature: PopularBalances,
    val featureToggleUseCase: FeatureToggleUseCase,
    val internetConnectionProvider: InternetConnectionProvider,
    val favoritesUseCase: FavoritesUseCase,
    val intentProvider: IntentProvider,
) {
    val events = PopularEvents<Any>()
    val coroutineContextProvider = DelegateContext(router, scope)
    /**
     * Four names for one rules object, so code reading any of them shares the same instance.
     */
    val myAggregatorScenario = rules
    val gameActionScenario = rules
    val aggregatorCheckUseCase = rules
    val clearUseCase = rules
    val navigator = BannerLinks(intentProvider)
    val bannerIntentFactory = BannerIntentFactory()

    /**
     * Site links open through BannerLinks, which wraps intentProvider.
     */
    fun navigatorLink(link: String) = navigator.getSiteScreen(link)

    fun openBannerGame(banner: BannerModel, position: Int, coroutineScope: CoroutineScope, errorHandler: (Throwable) -> Unit) =
        coroutineScope.launchSafe(onError = errorHandler) { openBanner(banner, position) }

    fun openGame(game: Game, subcategoryId: Int, gameMetricsUid: String, coroutineScope: CoroutineScope, errorHandler: (Throwable) -> Unit) =
        coroutineScope.launchSafe(onError = errorHandler) { openGame(game, subcategoryId, gameMetricsUid) }
}

/** Launches [game] with the account [accountId]. */
class PopularClassicAggregatorDelegateOnBalanceChosenBlock(
    private val delegate: PopularClassicAggregatorDelegate,
    private val game: Game,
    private val accountId: Long,
    private val categoryId: Int,
    private val gameUid: String,
) : suspend () -> Unit {
    /**
     * Implementing suspend () -> Unit lets the block be passed wherever such a callback is
     * expected; it launches the game with the chosen account.
     */
    override suspend fun invoke() = delegate.coroutineContextProvider.launchGame(game, accountId, categoryId)
}
