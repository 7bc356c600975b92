/*
 * Gives the Popular dashboard's delegate what its game, banner and account handling needs.
 * PopularGameRules turns the sign-in state, the user's casino accounts and the game's record into
 * a verdict before a game opens. PopularBalances reads and writes the account chosen for each
 * screen type. BannerLinks turns a banner link into either an intent or a site screen. The
 * delegate holds each of these, some under several names, along with its event stream and a
 * DelegateContext built over the router and the scope.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates

import android.content.Context
import android.content.Intent
import android.net.Uri
import gameactions.GameActionState
import gamestate.AuthAccountNeeded
import gamestate.BonusAccountNeeded
import gamestate.GameAvailable
import gamestate.GameState
import gamestate.NeedBetAccount
import gamestate.RealAccountNeeded
import kotlinx.coroutines.CoroutineScope
import navigation.Router
import navigation.Screen
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.aggregator.game.impl.gameslist.presentation.DelegateContext
import org.galtalin.aggregator.impl.core.presentation.FavoritesUseCase
import org.galtalin.aggregator.impl.core.presentation.FeatureToggleUseCase
import org.galtalin.aggregator.impl.promo.presentation.IntentProvider
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.popular.impl.presentation.popular_screen.PopularEvents
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import stubs.site.SitePageScreen

/** The casino account chosen for each screen, as the Popular casino delegates read and store it. */
class PopularBalances(private val balances: AggregatorBalances) {
    /**
     * These four methods return the same instance, so a call made through any of them ends in the
     * methods below.
     */
    fun getBalanceScenario() = this

    fun balanceScenario() = this

    fun getSaveBalanceScenario() = this

    fun updateBalanceScenario() = this

    /**
     * getBalance and select make the same call: they return the account chosen for the screen
     * type, taken from AggregatorBalances.
     */
    suspend fun getBalance(type: BalanceScreenType) = balances(type)

    suspend fun select(type: BalanceScreenType) = balances(type)

    /**
     * saveBalance and update likewise make the same write.
     */
    fun saveBalance(type: BalanceScreenType, balance: BalanceModel) = balances.setBalance(type, balance)

    fun update(type: BalanceScreenType, balance: BalanceModel) = balances.setBalance(type, balance)
}

/** What stands between the user and a casino game on Popular: sign-in, the game itself and the chosen casino account. */
class PopularGameRules(private val api: AggregatorApi, private val balances: AggregatorBalances, private val authorized: () -> Boolean) {
    /**
     * isAllowed and isAuthorized both ask the lambda again on each read, so a sign-in or sign-out
     * takes effect at once.
     */
    val isAllowed: Boolean get() = authorized()

    fun isAuthorized() = authorized()

    suspend fun findGame(id: Long) = api.game(id)

    /**
     * Runs its checks in a fixed order, and the first failing one decides. Signed out gives
     * AuthAccountNeeded before any request is made; having no casino account gives NeedBetAccount;
     * after that, the chosen account decides. Example: signed in, bonus account chosen,
     * needTransfer false, and a game whose noLoyalty is true gives RealAccountNeeded. The game is
     * fetched only in that bonus case, and a game the API can't find counts as GameAvailable.
     */
    suspend fun checkGameState(id: Long, needTransfer: Boolean): GameState {
        if (!authorized()) return AuthAccountNeeded
        if (balances.all(BalanceScreenType.AGGREGATOR).isEmpty()) return NeedBetAccount
        val bonus = balances(BalanceScreenType.AGGREGATOR).typeAccount.isBonus
        return when {
            needTransfer && bonus -> BonusAccountNeeded
            bonus && api.game(id)?.noLoyalty == true -> RealAccountNeeded
            else -> GameAvailable
        }
    }

    /**
     * Unlike checkGameState, this fetches the game before looking at the account and doesn't check
     * for an empty account list. A missing game gives Blocked, whatever the account.
     */
    suspend fun run(id: Long, needTransfer: Boolean): GameActionState {
        if (!authorized()) return GameActionState.NotAllowed
        val game = api.game(id) ?: return GameActionState.Blocked
        val bonus = balances(BalanceScreenType.AGGREGATOR).typeAccount.isBonus
        return when {
            needTransfer && bonus -> GameActionState.Unknown
            game.noLoyalty && bonus -> GameActionState.NoLoyalty
            else -> GameActionState.Allowed
        }
    }

    /** Drops the chosen casino account for the primary one. */
    suspend fun clear() = balances.setBalance(BalanceScreenType.AGGREGATOR, balances())

    /**
     * Lets the rules be called as a function, e.g. clearGameState(), with the same effect as
     * clear().
     */
    suspend operator fun invoke() = clear()
}

/** Opens a banner's deeplink with the system, or its site link as a screen. */
class BannerLinks(private val intentProvider: IntentProvider) {
    /**
     * Wraps the link in an ACTION_VIEW intent and passes it to the intent provider; open does the
     * same.
     */
    fun openDeeplink(link: String) = intentProvider.openIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    fun open(link: String) = openDeeplink(link)

    /**
     * Only builds the screen; navigating to it is left to the caller.
     */
    fun getSiteScreen(link: String): Screen = SitePageScreen(link)
}

/** The Popular dashboard's casino clicks: games, banners and the account the user picks. */
class PopularAggregatorDelegate(
    val context: Context,
    router: Router,
    scope: CoroutineScope,
    private val rules: PopularGameRules,
    val balances: PopularBalances,
    val featureToggles: FeatureToggleUseCase,
    val internetConnection: InternetConnectionProvider,
    val favoritesUseCase: FavoritesUseCase,
    val intentProvider: IntentProvider,
) {
    /**
     * The view model watches this stream while the dashboard is active, both for GameBalanceChoice
     * events and for the errors it posts.
     */
    val events = PopularEvents<Any>()
    val contextProviders = DelegateContext(router, scope)
    val appRouter = BannerLinks(intentProvider)
    /**
     * appRouter and navigator are the same BannerLinks object.
     */
    val navigator = appRouter
    /**
     * These three names all refer to one PopularGameRules instance.
     */
    val gameStateUseCase = rules
    val checkUseCase = rules
    val clearGameState = rules

    suspend fun gameByIdScenario(id: Long) = rules.findGame(id)

    /**
     * Passes the game, the account id and the subcategory on to the DelegateContext.
     */
    fun launchGame(game: Game, balanceId: Long, subcategoryId: Int, gameMetricsUid: String) =
        contextProviders.launchGame(game, balanceId, subcategoryId)
}
