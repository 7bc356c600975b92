/*
 * Turns menu entries and game ids into navigation screens. sectionScreen maps each MenuItemType to
 * the screen opened for it and returns null for the authenticator and single-game entries. Those
 * two open through the authenticator methods or through oneXGameScreen with a game id instead.
 * OneXGameScreen carries the game id and request key; when asked for a fragment, it picks the
 * game's fragment from the type that the id resolves to. The provider holds no mutable state, and
 * the rules entry is the only one that uses its constructor arguments.
 */
package org.galtalin.main_menu.impl.presentation.common

import menumodel.MenuItemType
import org.galtalin.african_roulette.presentation.game.AfricanRouletteFragment
import org.galtalin.crystal.presentation.game.CrystalFragment
import org.galtalin.lucky_wheel.presentation.game.LuckyWheelFragment
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import navigation.Screen
import org.galtalin.app_update.impl.presentation.whats_new.AppUpdateWhatsNewScreen
import org.galtalin.bonus_agreements.impl.presentation.BonusAgreementsScreen
import org.galtalin.bonus_games.impl.core.presentation.games_list.BonusGamesScreen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.info.impl.presentation.InfoScreen
import org.galtalin.games_list.features.games.list.screen.OneXGamesListScreen
import org.galtalin.bet_constructor.impl.presentation.BetConstructorScreen
import org.galtalin.betting.core.make_bet.presentation.bet_sum.BetSumSettingsScreen
import org.galtalin.coef_type.impl.presentation.CoefTypeSettingsScreen
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineScreen
import org.galtalin.quickbet.impl.presentation.QuickBetSettingsScreen
import org.galtalin.messages.presentation.MessagesScreen
import org.galtalin.onboarding_section.impl.presentation.OnboardingSectionsScreen
import org.galtalin.proxy.presentation.ProxySettingsScreen
import org.galtalin.rate_app.impl.presentation.RateAppScreen
import org.galtalin.results.impl.presentation.ResultsScreen
import org.galtalin.rules.api.presentation.RulesNavigator
import org.galtalin.rules.api.presentation.models.RuleData
import org.galtalin.search.impl.presentation.global_search_container.screen.GlobalSearchScreen
import org.galtalin.share_app.impl.presentation.ShareAppScreen
import org.galtalin.swipex.impl.presentation.swipex.SwipexScreen
import org.galtalin.toto_bet.core.presentation.TotoBetScreen
import org.galtalin.support.impl.presentation.SupportMenuScreen
import resources.R

/** The screens that the menu opens. The authenticator's settings and the games themselves are not in the build yet: their placeholders stand. */
class MenuScreensProvider(private val rulesNavigator: RulesNavigator, private val projectId: Int) {
    /**
     * The when has no else branch, so a new MenuItemType value will not compile until it gets a
     * branch here; a null result means the entry has no screen of its own in this method.
     */
    fun sectionScreen(type: MenuItemType): Screen? = when (type) {
        MenuItemType.MESSAGES -> MessagesScreen
        MenuItemType.SUPPORT -> SupportMenuScreen
        MenuItemType.INFO -> InfoScreen
        // The rule set is named after the project: projectId 7 asks the rules navigator for
        // "rules_7", titled with the info_rules string.
        MenuItemType.RULES -> rulesNavigator.getRulesScreen(RuleData("rules_$projectId"), R.string.info_rules)
        MenuItemType.SHARE_APP -> ShareAppScreen
        MenuItemType.RATE_APP -> RateAppScreen
        MenuItemType.WHATS_NEW -> AppUpdateWhatsNewScreen
        MenuItemType.BONUS_AGREEMENTS -> BonusAgreementsScreen
        MenuItemType.ONBOARDING_SECTIONS -> OnboardingSectionsScreen
        MenuItemType.PROXY_SETTINGS -> ProxySettingsScreen
        MenuItemType.QUICK_BET -> QuickBetSettingsScreen
        MenuItemType.BET_SUM_SETTINGS -> BetSumSettingsScreen
        MenuItemType.COEF_TYPE -> CoefTypeSettingsScreen
        MenuItemType.BET_CONSTRUCTOR -> BetConstructorScreen
        MenuItemType.TOTO -> TotoBetScreen
        MenuItemType.SEARCH -> GlobalSearchScreen()
        MenuItemType.SWIPEX -> SwipexScreen
        MenuItemType.RESULTS -> ResultsScreen
        MenuItemType.CYBER -> CyberMainDisciplineScreen
        MenuItemType.BONUS_GAMES -> BonusGamesScreen()
        MenuItemType.GAMES_MANIA -> org.galtalin.games_mania.presentation.game.GamesManiaScreen
        MenuItemType.SPORT_CASHBACK -> org.galtalin.coinplay_sport_cashback_impl.presentation.CoinplaySportCashbackScreen
        MenuItemType.NEWS -> org.galtalin.promotions.news.impl.presentation.news_pager.ui.NewsPagerScreen()
        MenuItemType.PAYMENT_CONSULTANT -> org.galtalin.promotions.paymentconsultant.presentation.PaymentConsultantScreen
        MenuItemType.X_GAMES -> OneXGamesListScreen
        MenuItemType.BALANCE_MANAGEMENT -> org.galtalin.feature.balance_management.impl.presentation.BalanceManagementScreen()
        MenuItemType.TEST_SECTION -> org.galtalin.feature.office.test_section.impl.presentation.TestSectionScreen
        MenuItemType.FAVORITES -> org.galtalin.favorites.impl.presentation.events.FavoriteGamesScreen
        MenuItemType.HAND_SHAKE -> org.galtalin.shake.impl.presentation.HandShakeSettingsScreen
        MenuItemType.CAMERA -> org.galtalin.camera.impl.presentation.CameraScreen
        MenuItemType.REFERRAL -> org.galtalin.referral.impl.presentation.takepart.ReferralTakePartScreen
        MenuItemType.SECURITY -> org.galtalin.security.impl.presentation.screen.gifts.SecurityScreen
        MenuItemType.FIN_SECURITY -> org.galtalin.finsecurity.impl.presentation.FinSecurityScreen
        MenuItemType.RESPONSIBLE_GAME -> org.galtalin.responsible_game.impl.presentation.limits.limits.LimitsScreen
        MenuItemType.LOGOUT -> org.galtalin.logout.impl.presentation.LogoutScreen()
        MenuItemType.LOGIN -> org.galtalin.login.impl.presentation.auth_login.AuthLoginScreen()
        MenuItemType.AUTH_HISTORY -> org.galtalin.auth_history.impl.presentation.fragments.AuthHistoryScreen
        MenuItemType.SETTINGS -> org.galtalin.settings.impl.presentation.frgments.SettingsScreen
        MenuItemType.BET_HISTORY -> org.galtalin.bethistory.history.presentation.HistoryScreen
        // These two get no screen here: the authenticator opens through authenticatorScreen, and a
        // game needs its id, which oneXGameScreen takes.
        MenuItemType.AUTHENTICATOR, MenuItemType.X_GAME -> null
    }

    fun authenticatorScreen(): Screen = org.galtalin.authenticator.impl.ui.fragments.authenticator.AuthenticatorScreen

    fun authenticatorOnboardingScreen(): Screen = org.galtalin.authenticator.impl.ui.fragments.onboarding.AuthenticatorOnboardingScreen

    fun authenticatorSettingsScreen(): Screen = TabPlaceholderScreen(R.string.menu_authenticator_settings)

    /**
     * providerPrimary and providerSecondary only forward to the authenticator screen and its
     * onboarding screen.
     */
    fun providerPrimary(): Screen = authenticatorScreen()

    fun providerSecondary(): Screen = authenticatorOnboardingScreen()

    /**
     * Builds a new OneXGameScreen on each call; as a data class, two screens with the same id and
     * request key compare equal.
     */
    fun oneXGameScreen(gameId: Long, requestKey: String): Screen = OneXGameScreen(gameId, requestKey)

    /**
     * createGameScreen and create forward to oneXGameScreen unchanged, so all three return equal
     * screens for the same arguments.
     */
    fun createGameScreen(gameId: Long, requestKey: String): Screen = oneXGameScreen(gameId, requestKey)

    fun create(gameId: Long, requestKey: String): Screen = oneXGameScreen(gameId, requestKey)
}

/** A game's screen, by its id; [requestKey] is where it reports technical works. */
data class OneXGameScreen(val gameId: Long, val requestKey: String) : Screen {
    /**
     * The key depends only on the game id, so every screen of game 42 gets "one_x_game_42",
     * whatever its request key.
     */
    override val screenKey: String get() = "one_x_game_$gameId"

    /**
     * The id is resolved to a game type first, and only the listed types have their own fragments;
     * every other type falls to the placeholder fragment titled with menu_x_game. GAMES_MANIA
     * reuses the fragment of the games-mania menu screen.
     */
    override fun createFragment() = when (OneXGamesType.fromGameId(gameId)) {
        OneXGamesType.LUCKY_CARD -> org.galtalin.lucky_card.presentation.LuckyCardFragment()
        OneXGamesType.TILE_MATCHING -> org.galtalin.tile_matching.presentation.game.TileMatchingFragment()
        OneXGamesType.DRAGONS_GOLD -> org.galtalin.dragons_gold.presentation.game.DragonsGoldFragment()
        OneXGamesType.APPLE_FORTUNE -> org.galtalin.apple_fortune.presentation.game.AppleFortuneFragment()
        OneXGamesType.EASTERN_NIGHTS -> org.galtalin.eastern_nights.presentation.game.EasternNightsFragment()
        OneXGamesType.DOMINO -> org.galtalin.domino.presentation.end_game.DominoFragment()
        OneXGamesType.SPIN_AND_WIN -> org.galtalin.spin_and_win.presentation.game.SpinAndWinFragment()
        OneXGamesType.CRYSTAL -> CrystalFragment()
        OneXGamesType.AFRICAN_ROULETTE -> AfricanRouletteFragment()
        OneXGamesType.LUCKY_WHEEL -> LuckyWheelFragment()
        OneXGamesType.GAMES_MANIA -> org.galtalin.games_mania.presentation.game.GamesManiaScreen.createFragment()
        else -> TabPlaceholderScreen(R.string.menu_x_game).createFragment()
    }
}
