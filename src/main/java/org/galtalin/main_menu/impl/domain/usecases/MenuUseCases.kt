/*
 * Builds the menu's entries for the user. MenuDomainDependenciesImpl answers the scenarios'
 * questions from the remote config, the games API and an authorization check, and reads them again
 * on each call. GetMenuItemsUseCase keeps the visible sections. It then adds the enabled, unhidden
 * catalogue games that the single and regular x-game scenarios let through, with no game id twice.
 * AuthenticatorUseCase combines the authorization check with the profile's authenticator flag.
 */
package org.galtalin.main_menu.impl.domain.usecases

import menumodel.MenuItemModel
import menumodel.MenuItemType
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.main_menu.impl.domain.MenuContent
import org.galtalin.main_menu.impl.domain.MenuContentItem
import org.galtalin.main_menu.impl.domain.scenario.GetFilteredSingleXGamesMenuItemsScenario
import org.galtalin.main_menu.impl.domain.scenario.GetFilteredXGamesMenuItemsScenario
import org.galtalin.main_menu.impl.domain.scenario.filterItems
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameConfig
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase
import org.galtalin.remoteconfig.domain.models.RemoteConfigModel
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCase

/**
 * Holds no state besides its constructor values; every config answer comes from a new
 * remoteConfig() call.
 */
class MenuDomainDependenciesImpl(
    private val remoteConfig: GetRemoteConfigUseCase,
    private val xGamesApi: XGamesApi,
    private val isAuthorized: () -> Boolean,
    private val content: MenuContent,
) : MenuDomainDependencies {
    /**
     * The lambda reads the remote config each time isEnabled is called, so a changed config is
     * seen without a new instance.
     */
    override val featureToggle = FeatureToggle { remoteConfig().menuSettings.xGamesAvailabilityCheck }

    override suspend fun checkAvailability(): Boolean = xGamesApi.isAvailable()

    override fun getRemoteConfigUseCase(): RemoteConfigModel = remoteConfig()

    /**
     * Reads the trust wallet flag of the menu settings.
     */
    override fun isRemoteFlagEnabled(): Boolean = remoteConfig().menuSettings.trustWalletEnabled

    override fun menuContentProvider(): MenuContent = content

    /**
     * A fresh snapshot on each call; it does not follow later logins.
     */
    override fun authenticatorUseCase() = UserAuthorization(isAuthorized())

    /**
     * Always GAMES.
     */
    override fun gamesSectionUseCase(): MenuSectionType = MenuSectionType.GAMES
}

/** The menu's entries for the user: the visible sections, then the x-games that the scenarios allow. */
class GetMenuItemsUseCase(
    private val dependencies: MenuDomainDependencies,
    private val xGamesApi: XGamesApi,
    private val title: (MenuItemType) -> String,
) {
    /**
     * Both scenarios wrap the same dependencies, so they read the same config and user.
     */
    private val xGamesScenario = GetFilteredXGamesMenuItemsScenario(dependencies)
    private val singleXGamesScenario = GetFilteredSingleXGamesMenuItemsScenario(dependencies)

    suspend operator fun invoke(): List<MenuItemModel> {
        // Read once, so every section in one call is judged against the same config.
        val remoteConfig = dependencies.getRemoteConfigUseCase()
        val authorized = dependencies.authenticatorUseCase().isUserAuthorized
        // hideBetting and isCountryBlocked are passed as false. A section drops only when it needs
        // auth and the user is a guest, or when its gameId is in hiddenGameIds. For a guest,
        // MESSAGES goes and SUPPORT stays. Filter and map keep the provider's order.
        val sections = dependencies.menuContentProvider().sections
            .filter { it.isVisible(remoteConfig, false, authorized, false) }
            .map { MenuItemModel(it.type, it.section, title(it.type)) }
        // Games switched off or hidden in the catalogue never reach the scenarios.
        val configs = xGamesApi.games().filter { it.enable && !it.isHidden }.map { OneXGameConfig(it.gameType, it.gameName) }
        // Single games come first, and distinctBy keeps the first entry per gameId, so a game in
        // both lists keeps its single-game entry.
        val games = (singleXGamesScenario.filterItems(configs) + xGamesScenario.filterItems(configs)).distinctBy { it.gameId }
        // Sections always come before games.
        return sections + games
    }

    /**
     * The order of the sections list is the order the menu gets them in, since the use case only
     * filters and maps. requiresAuth entries are left out for guests.
     */
    companion object {
        /** The entries of the sections in the build, and the x-games of the catalogue. */
        val CONTENT = MenuContent(
            sections = listOf(
                MenuContentItem(MenuItemType.MESSAGES, MenuSectionType.TOP, requiresAuth = true),
                MenuContentItem(MenuItemType.SUPPORT, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.SEARCH, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.TOTO, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.SWIPEX, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.RESULTS, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.FAVORITES, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.CYBER, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.BONUS_GAMES, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.GAMES_MANIA, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.SPORT_CASHBACK, MenuSectionType.TOP, requiresAuth = true),
                MenuContentItem(MenuItemType.NEWS, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.PAYMENT_CONSULTANT, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.X_GAMES, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.BALANCE_MANAGEMENT, MenuSectionType.TOP, requiresAuth = true),
                MenuContentItem(MenuItemType.TEST_SECTION, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.SETTINGS, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.HAND_SHAKE, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.CAMERA, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.REFERRAL, MenuSectionType.TOP, requiresAuth = true),
                MenuContentItem(MenuItemType.SECURITY, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.FIN_SECURITY, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.RESPONSIBLE_GAME, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.INFO, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.RULES, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.BONUS_AGREEMENTS, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.SHARE_APP, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.RATE_APP, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.WHATS_NEW, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.AUTHENTICATOR, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.ONBOARDING_SECTIONS, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.PROXY_SETTINGS, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.BET_CONSTRUCTOR, MenuSectionType.TOP),
                MenuContentItem(MenuItemType.QUICK_BET, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.BET_SUM_SETTINGS, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.COEF_TYPE, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.LOGIN, MenuSectionType.OTHER),
                MenuContentItem(MenuItemType.AUTH_HISTORY, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.BET_HISTORY, MenuSectionType.OTHER, requiresAuth = true),
                MenuContentItem(MenuItemType.LOGOUT, MenuSectionType.OTHER, requiresAuth = true),
            ),
            xGames = listOf(1L, 2L, 3L, 4L, 5L, 9L, 10L).map { MenuContentItem(MenuItemType.X_GAME, MenuSectionType.GAMES, gameId = it) },
            singleXGames = listOf(MenuContentItem(MenuItemType.X_GAME, MenuSectionType.GAMES, gameId = 11L)),
        )
    }
}

/** The user's authenticator: whether it is switched on in the profile and whether the feature is on. */
class AuthenticatorUseCase(
    private val getProfileUseCase: GetProfileUseCase,
    private val remoteConfig: GetRemoteConfigUseCase,
    private val isAuthorized: () -> Boolean,
) {
    /**
     * Both flags repeat isAuthenticatorAvailable.
     */
    class TwoFactorState(val isAuthenticatorAvailable: Boolean) {
        val requiresConfirmation: Boolean get() = isAuthenticatorAvailable
        val isEnabled: Boolean get() = isAuthenticatorAvailable
    }

    /**
     * Guests get false without the profile being fetched, since && stops at the authorization
     * check.
     */
    suspend operator fun invoke(force: Boolean): TwoFactorState = getProfile(force)

    /** A guest has no authenticator; a user's is the one of the profile. */
    suspend fun getProfile(force: Boolean): TwoFactorState = TwoFactorState(isAuthorized() && getProfileUseCase(force).authenticatorEnabled)

    /**
     * Passes force = false to the profile lookup.
     */
    suspend fun hasAuthenticator(): Boolean = getProfile(false).isAuthenticatorAvailable

    suspend operator fun invoke(): Boolean = hasAuthenticator()

    /**
     * Only the remote config flag; the user and the profile are not consulted.
     */
    fun isEnabled(): Boolean = remoteConfig().menuSettings.authenticatorEnabled

    /**
     * The call on the property reaches the injected lambda, not this method, so it does not
     * recurse.
     */
    fun isAuthorized(): Boolean = isAuthorized.invoke()
}
