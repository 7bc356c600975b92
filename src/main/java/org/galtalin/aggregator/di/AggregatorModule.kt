/*
 * Builds the casino section's view models, delegates and repositories from the app component.
 * Shared pieces are created lazily once and handed to every view model that needs them, so those
 * view models see each other's changes. These pieces are the balances, the launch repository, the
 * daily task state and repository, the game event flow and the search history. Token, locale and
 * account id are read through lambdas at the moment of use, so they follow login changes.
 * screenFor turns game events into preload screens for the router wrapper that open-game delegates
 * use.
 */
package org.galtalin.aggregator.di

import a04.LoginState
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import l0.ViewGroupInflater
import navigation.PaymentNavigator
import navigation.Screen
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.GameAuthUseCase
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.GameLaunchRepository
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.SaveNickNameUseCase
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.TwoFactorUseCase
import org.galtalin.aggregator.game.impl.gameslist.presentation.AggregatorGameViewModel
import org.galtalin.aggregator.game.impl.gameslist.presentation.AggregatorMultiModeGameViewModel
import org.galtalin.aggregator.game.impl.gameslist.presentation.AggregatorPreloadGameViewModel
import org.galtalin.aggregator.game.impl.gameslist.presentation.GameErrorAnalytics
import org.galtalin.aggregator.game.impl.gameslist.presentation.MultiModeGameState
import org.galtalin.aggregator.game.impl.gameslist.presentation.PreloadGameScreen
import org.galtalin.aggregator.impl.brands.presentation.viewmodels.BrandsListViewModel
import org.galtalin.aggregator.impl.brands.presentation.viewmodels.SearchHistoryRepository
import org.galtalin.aggregator.impl.core.domain.usecases.CategoriesUseCase
import org.galtalin.aggregator.impl.core.domain.usecases.GamesLoadScenario
import org.galtalin.aggregator.impl.core.domain.usecases.GamesSource
import org.galtalin.aggregator.impl.core.domain.usecases.GetGamesForNonAuthScenarioImpl
import org.galtalin.aggregator.impl.core.domain.usecases.LanguageSource
import org.galtalin.aggregator.impl.core.presentation.BalanceScenario
import org.galtalin.aggregator.impl.core.presentation.BalancesRepository
import org.galtalin.aggregator.impl.core.presentation.BonusRestrictionUseCase
import org.galtalin.aggregator.impl.core.presentation.BroadcastFlow
import org.galtalin.aggregator.impl.core.presentation.FavoritesUseCase
import org.galtalin.aggregator.impl.core.presentation.FeatureToggleUseCase
import org.galtalin.aggregator.impl.core.presentation.GameCheckEvent
import org.galtalin.aggregator.impl.core.presentation.GameCheckHolder
import org.galtalin.aggregator.impl.core.presentation.GameCheckWorkerInstaller
import org.galtalin.aggregator.impl.core.presentation.GameEvent
import org.galtalin.aggregator.impl.core.presentation.GamesListFactory
import org.galtalin.aggregator.impl.core.presentation.GamesScenario
import org.galtalin.aggregator.impl.core.presentation.GetPrimaryBalanceUseCase
import org.galtalin.aggregator.impl.core.presentation.OpenGameDelegate
import org.galtalin.aggregator.impl.core.presentation.OpenGameEvent
import org.galtalin.aggregator.impl.core.presentation.Router
import org.galtalin.aggregator.impl.favorite.presentation.AggregatorFavoritesSharedViewModel
import org.galtalin.aggregator.impl.favorite.presentation.AuthChecker
import org.galtalin.aggregator.impl.favorite.presentation.FavoritesDispatchers
import org.galtalin.balance.domain.usecase.ObserveScreenBalanceUseCaseImpl
import org.galtalin.client1.di.AppComponent
import org.galtalin.client1.providers.BalanceFeature
import preloadgame.GameInfo
import androidx.lifecycle.viewModelScope
import coroutines.CoroutineDispatchers
import dailytask.DailyTaskModel
import dailytask.UpdateStatusError
import dailytask.UpdateStatusSuccess
import dailytasks.DailyTasksState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import loadstate.LoadErrorState
import onboarding.CheckOnboardingSectionUseCaseImpl
import org.galtalin.aggregator.daily_tasks.impl.data.repository.DailyTasksRepositoryImpl
import org.galtalin.aggregator.daily_tasks.impl.presentation.DailyTasksViewModel
import org.galtalin.aggregator.daily_tasks.impl.presentation.delegates.DailyTaskRefreshViewModelDelegateImpl
import org.galtalin.aggregator.daily_tasks.impl.presentation.delegates.DailyTasksConfig
import org.galtalin.aggregator.impl.core.presentation.AggregatorGameEvent
import org.galtalin.aggregator.impl.favorite.data.repositories.FavoriteRepositoryImpl
import org.galtalin.aggregator.impl.gifts.presentation.GiftsScreen
import org.galtalin.aggregator.impl.gifts.presentation.GiftsViewModel
import org.galtalin.aggregator.impl.gifts.presentation.delegates.GeoRegion
import org.galtalin.aggregator.impl.gifts.presentation.delegates.GetBonusesUseCase
import org.galtalin.aggregator.impl.gifts.presentation.delegates.GetFreeSpinsUseCase
import org.galtalin.aggregator.impl.gifts.presentation.delegates.GiftsDelegate
import org.galtalin.aggregator.impl.gifts.presentation.delegates.ImageUtilities
import org.galtalin.aggregator.impl.promo.data.repositories.AggregatorPromoRepositoryImpl
import org.galtalin.aggregator.impl.promo.data.repositories.PromoLocalDataSource
import org.galtalin.aggregator.impl.promo.data.repositories.PromoRemoteDataSource
import org.galtalin.aggregator.impl.promo.data.repositories.PromoService
import org.galtalin.aggregator.impl.promo.data.repositories.TokenSource
import org.galtalin.aggregator.impl.promo.domain.usecases.GetPromoGiftsUseCase
import org.galtalin.aggregator.impl.promo.presentation.AggregatorPromoViewModel
import org.galtalin.aggregator.impl.promo.presentation.BalanceScenarios
import org.galtalin.aggregator.impl.promo.presentation.BannerIntentFactory
import org.galtalin.aggregator.impl.promo.presentation.BannersScenario
import org.galtalin.aggregator.impl.promo.presentation.ContextProviderFactory
import org.galtalin.aggregator.impl.promo.presentation.FavoriteHolder
import org.galtalin.aggregator.impl.promo.presentation.InfoUseCase
import org.galtalin.aggregator.impl.promo.presentation.IntentProvider
import org.galtalin.aggregator.impl.promo.presentation.PromoBalanceRepository
import org.galtalin.aggregator.impl.promo.presentation.PromoSources
import org.galtalin.aggregator.impl.promo.presentation.SocialScenario
import org.galtalin.balance.domain.usecase.currencies.GetCurrencySymbolUseCaseImpl
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.onboarding.impl.domain.usecase.UpdateOnboardingTipsFlagUseCaseImpl
import prefs.PreferenceStore
import resourcemanager.TextProvider
import taskitem.TaskItem
import user.User
import user.UserManager
import preloadgame.PreloadGameViewState

/** The casino's part of the object graph. */
class AggregatorModule(private val component: AppComponent) {
    /**
     * This is a getter, so every read asks the component again instead of holding one backend.
     */
    val api get() = component.aggregatorBackend
    val router get() = component.router
    /**
     * Reads the token on each call; throughout this module an empty token means logged out.
     */
    private val token = { component.tokenDataSource.getToken() }
    /**
     * Lazy, so it is created on first use and then shared by every view model and delegate below.
     */
    val balances by lazy { AggregatorBalances(component.balanceRepository, BalanceFeature(component.balanceRepository).screenBalanceInteractor()) }
    val launches by lazy { GameLaunchRepository(api, token) }
    /**
     * The toggles read the test section's preference store.
     */
    val featureToggles by lazy { FeatureToggleUseCase(component.appStartModule.testSectionRepository.dataSource.preferenceStore) }
    /**
     * replay = 1 also hands the newest event to each new subscriber. The 16 extra slots let
     * emitters run ahead of slow collectors.
     */
    val gameEvents = MutableSharedFlow<GameEvent>(replay = 1, extraBufferCapacity = 16)
    /**
     * One history serves all brand lists, so searches persist across them for as long as this
     * module lives.
     */
    val searchHistory by lazy { SearchHistoryRepository() }
    /**
     * The component's function reference builds a block-payment navigator for each router and
     * balance id.
     */
    val paymentNavigator by lazy { PaymentNavigator(component::blockPaymentNavigator) }
    /**
     * Game errors are logged through the app's analytics.
     */
    private val errorAnalytics by lazy { GameErrorAnalytics(component.analytics::logEvent) }
    /**
     * Loads games in the app's current language, together with categories, for logged-out users.
     */
    private val gamesForNonAuth by lazy {
        GetGamesForNonAuthScenarioImpl(GamesLoadScenario(GamesSource(api), LanguageSource { component.appSettingsProvider.getLanguage() }), CategoriesUseCase(component.topBackend))
    }

    /**
     * The same backend object as api, seen through its promo interface.
     */
    val promoService: PromoService get() = component.aggregatorBackend
    val favoriteRepository by lazy { FavoriteRepositoryImpl() }
    /**
     * One state is shared by the repository that fills it, the daily tasks view model, its refresh
     * delegate and the promo view model.
     */
    val dailyTasksState by lazy { DailyTasksState() }
    val dailyTasksRepository by lazy { DailyTasksRepositoryImpl(dailyTasksState, CoroutineDispatchers(), api) }
    /**
     * With no replay, an event sent while nothing collects is lost.
     */
    val promoGameEvents = MutableSharedFlow<AggregatorGameEvent>(extraBufferCapacity = 16)
    /**
     * Ids of banners marked seen, kept in memory for the module's lifetime; promoViewModel adds to
     * this set.
     */
    val seenBanners = mutableSetOf<Int>()
    /**
     * Wraps token so that promo calls read it when they run.
     */
    private val tokenSource = TokenSource { token() }
    private val locale = { component.appSettingsProvider.getLanguage() }
    private val promoRepository by lazy {
        AggregatorPromoRepositoryImpl(PromoRemoteDataSource(lazy { promoService }), PromoLocalDataSource(), tokenSource, { locale() }, { 0L })
    }

    /**
     * Sets a global logger on ViewGroupInflater; the last module created decides where its events
     * go.
     */
    init {
        ViewGroupInflater.eventLogger = component.analytics::logEvent
    }

    /**
     * Maps each game event to a preload screen. An OpenGameEvent without productId uses 0, and a
     * check opens a demo outside the casino list. Any other event throws IllegalArgumentException.
     */
    private fun screenFor(event: Any): Screen = when (event) {
        is OpenGameEvent -> PreloadGameScreen(event.game.id, event.productId ?: 0, event.balanceId, event.subCategoryId)
        is GameCheckEvent -> PreloadGameScreen(
            event.game.id, categoryId = event.subCategoryId, fromAggregator = false, byGameId = event.needCheckGame, demo = true, bonusOnly = event.bonusGame,
        )
        is GamesListFactory -> PreloadGameScreen(event.game.id, categoryId = event.subCategoryId, fromAggregator = false)
        else -> throw IllegalArgumentException("No screen for $event")
    }

    /**
     * Each call builds a fresh delegate with its own use cases but with the shared balances,
     * toggles and router. Router gets screenFor to turn events into screens.
     */
    internal fun openGameDelegate(scope: CoroutineScope, viewActions: BroadcastFlow<Any>) = OpenGameDelegate(
        scope, viewActions, GamesScenario(api), FavoritesUseCase(api, token), GameCheckHolder(api), BonusRestrictionUseCase(balances),
        GetPrimaryBalanceUseCase(balances), BalanceScenario(balances), BalancesRepository(balances), GameCheckWorkerInstaller(), featureToggles,
        Router(router, ::screenFor), component.internetConnectionProvider,
    )

    /**
     * openGameDelegate is passed as a factory, so the view model builds its delegate with its own
     * scope and flow.
     */
    internal fun favoritesViewModel() = AggregatorFavoritesSharedViewModel(
        AuthChecker(token), api, token, gamesForNonAuth, FavoritesDispatchers(Dispatchers.Main), gameEvents, ::openGameDelegate,
    )

    /**
     * For each token, emits a LoginState of whether it is non-empty and whether that differs from
     * the last one; the first value never counts as a change. For example, tokens empty, abc, abd
     * give (false, false), (true, true), (true, false).
     */
    private fun loginStates() = flow {
        var last: Boolean? = null
        component.tokenDataSource.tokens.collect { token ->
            val authorized = token.isNotEmpty()
            emit(LoginState(authorized, last != null && last != authorized))
            last = authorized
        }
    }

    /**
     * drop(1) skips the theme flow's first value, so the view model hears only later theme
     * changes.
     */
    fun brandsViewModel(handle: SavedStateHandle) =
        BrandsListViewModel(handle, api, searchHistory, loginStates(), component.themeStorage.theme.drop(1), gameEvents)

    /**
     * authorized is read only once, when the view model is built. The provider name lambda throws
     * NoSuchElementException when no provider has the id.
     */
    fun preloadViewModel(screen: PreloadGameScreen) = AggregatorPreloadGameViewModel(
        PreloadGameViewState(
            GameInfo(screen.gameId, productId = screen.productId, categoryId = screen.categoryId, isFavorite = screen.isFavorite, isDemoAuthorized = screen.isDemoAuthorized),
            screen.fromAggregator, screen.byGameId, screen.bonusOnly, authorized = token().isNotEmpty(), demo = screen.demo, balanceId = screen.balanceId,
        ),
        launches, balances, GameAuthUseCase(api), featureToggles, errorAnalytics,
        { component.currentDomainScenario.getFullDomain(secure = true) }, router,
        { id -> component.topBackend.providers.first { it.id == id }.name }, gameEvents,
    )

    /**
     * TwoFactorUseCase reads the profile through the component when it is asked.
     */
    fun gameViewModel(gameId: Long, balanceId: Long) =
        AggregatorGameViewModel(gameId, balanceId, TwoFactorUseCase { component.getProfileUseCase(it) }, component.application, featureToggles, balances)

    /**
     * Logged-out users play in demo mode, limited to DEMO_LIMIT_SECONDS, which is 300 seconds or
     * five minutes.
     */
    fun multiModeViewModel(gameId: Long, balanceId: Long, providerId: Long) = AggregatorMultiModeGameViewModel(
        MultiModeGameState(GameInfo(gameId, providerId = providerId), balanceId, demo = token().isEmpty(), limitSeconds = DEMO_LIMIT_SECONDS),
        balances, SaveNickNameUseCase(launches), ObserveScreenBalanceUseCaseImpl(component.balanceRepository)::invoke,
    )

    /**
     * Reads the token each time, so a logout takes effect at once.
     */
    fun isAuthorized() = token().isNotEmpty()

    /**
     * Asks balances for the casino balance on every call and returns its id; it suspends while
     * that balance loads.
     */
    private suspend fun accountId() = balances(BalanceScreenType.AGGREGATOR).id

    /**
     * new picks available tasks, which are used for new-task notices; otherwise it picks active
     * tasks, which are used for ending-soon notices.
     */
    suspend fun dailyTasksForWorker(new: Boolean) =
        accountId().let { if (new) dailyTasksRepository.getAndUpdateAvailableTasks(it) else dailyTasksRepository.getAndUpdateActiveTasks(it) }

    /**
     * The delegate runs in the view model's scope, and its stop callback turns the view model's
     * loader off.
     */
    fun dailyTasksViewModel() = DailyTasksViewModel(dailyTasksState) { vm ->
        DailyTaskRefreshViewModelDelegateImpl(
            vm.viewModelScope, dailyTasksRepository, dailyTasksState, DailyTasksConfig(), CoroutineDispatchers(), { vm.loader.value = false }, ::accountId,
        )
    }

    /**
     * An unknown country id becomes region 0. Logged-out users get account 0 instead of a balance
     * lookup.
     */
    fun giftsViewModel() = GiftsViewModel(
        GiftsDelegate(
            { GeoRegion(component.geoIpRepository.geoIp.value?.countryId?.toLong() ?: 0L) },
            GetBonusesUseCase(promoService, tokenSource, locale), GetFreeSpinsUseCase(promoService, tokenSource), ImageUtilities(""),
        ),
    ) { if (isAuthorized()) accountId() else 0L }

    fun promoViewModel(): AggregatorPromoViewModel {
        // Emits only when the logged-in state flips, since distinctUntilChanged drops repeated
        // values.
        val tokens = component.tokenDataSource.tokens.map { it.isNotEmpty() }.distinctUntilChanged()
        // Both onboarding use cases work on this one store.
        val preferences = PreferenceStore(component.application, "onboarding")
        // One banners instance fills two parameters.
        val banners = BannersScenario(promoService)
        // The login flow pairs each previous state with the new one, starting at the second value:
        // false then true gives LoginState(false, true). Active tasks collapse to the first one,
        // or to zeros and an empty title when there is none. A LoadErrorState load maps to
        // UpdateStatusError. The final lambda opens the gifts screen.
        return AggregatorPromoViewModel(
            TextProvider(component.application), InfoUseCase(promoService, locale), SocialScenario(), banners, banners,
            ContextProviderFactory(router), BannerIntentFactory(), IntentProvider(component.application), promoService::registrationBonuses,
            PromoBalanceRepository(balances), BalanceScenarios(balances),
            GetPromoGiftsUseCase(promoRepository, UserManager { User(accountId()) }),
            GetCurrencySymbolUseCaseImpl(component.currencyLocalDataSource), ObserveScreenBalanceUseCaseImpl(component.balanceRepository),
            { promoService.markBannerSeen(token(), it) }, { seenBanners += it }, FavoriteHolder(favoriteRepository),
            CheckOnboardingSectionUseCaseImpl(preferences), UpdateOnboardingTipsFlagUseCaseImpl(preferences),
            PromoSources(
                tokens, component.internetConnectionProvider.observe(),
                flow { var last: Boolean? = null; tokens.collect { now -> last?.let { emit(login.LoginState(it, now)) }; last = now } },
                promoGameEvents,
                dailyTasksState.active.map { tasks ->
                    tasks.firstOrNull().let { DailyTaskModel(it?.type ?: 0, it?.id ?: 0L, it?.progress ?: 0) to TaskItem(it?.id ?: 0L, it?.title.orEmpty()) }
                },
                dailyTasksState.loading.map { if (it == LoadErrorState) UpdateStatusError else UpdateStatusSuccess },
                dailyTasksRepository::getAllTasks,
            ),
        ) { router.navigateTo(GiftsScreen) }
    }

    private companion object {
        /**
         * Five minutes of demo play for logged-out users.
         */
        const val DEMO_LIMIT_SECONDS = 300L
    }
}
