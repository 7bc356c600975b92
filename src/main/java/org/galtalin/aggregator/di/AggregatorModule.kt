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
import preloadgame.PreloadGameViewState

/** The casino's part of the object graph. */
class AggregatorModule(private val component: AppComponent) {
    val api get() = component.aggregatorBackend
    val router get() = component.router
    private val token = { component.tokenDataSource.getToken() }
    val balances by lazy { AggregatorBalances(component.balanceRepository, BalanceFeature(component.balanceRepository).screenBalanceInteractor()) }
    val launches by lazy { GameLaunchRepository(api, token) }
    val featureToggles by lazy { FeatureToggleUseCase(component.appStartModule.testSectionRepository.dataSource.preferenceStore) }
    val gameEvents = MutableSharedFlow<GameEvent>(replay = 1, extraBufferCapacity = 16)
    val searchHistory by lazy { SearchHistoryRepository() }
    val paymentNavigator by lazy { PaymentNavigator(component::blockPaymentNavigator) }
    private val errorAnalytics by lazy { GameErrorAnalytics(component.analytics::logEvent) }
    private val gamesForNonAuth by lazy {
        GetGamesForNonAuthScenarioImpl(GamesLoadScenario(GamesSource(api), LanguageSource { component.appSettingsProvider.getLanguage() }), CategoriesUseCase(component.topBackend))
    }

    init {
        ViewGroupInflater.eventLogger = component.analytics::logEvent
    }

    private fun screenFor(event: Any): Screen = when (event) {
        is OpenGameEvent -> PreloadGameScreen(event.game.id, event.productId ?: 0, event.balanceId, event.subCategoryId)
        is GameCheckEvent -> PreloadGameScreen(
            event.game.id, categoryId = event.subCategoryId, fromAggregator = false, byGameId = event.needCheckGame, demo = true, bonusOnly = event.bonusGame,
        )
        is GamesListFactory -> PreloadGameScreen(event.game.id, categoryId = event.subCategoryId, fromAggregator = false)
        else -> throw IllegalArgumentException("No screen for $event")
    }

    internal fun openGameDelegate(scope: CoroutineScope, viewActions: BroadcastFlow<Any>) = OpenGameDelegate(
        scope, viewActions, GamesScenario(api), FavoritesUseCase(api, token), GameCheckHolder(api), BonusRestrictionUseCase(balances),
        GetPrimaryBalanceUseCase(balances), BalanceScenario(balances), BalancesRepository(balances), GameCheckWorkerInstaller(), featureToggles,
        Router(router, ::screenFor), component.internetConnectionProvider,
    )

    internal fun favoritesViewModel() = AggregatorFavoritesSharedViewModel(
        AuthChecker(token), api, token, gamesForNonAuth, FavoritesDispatchers(Dispatchers.Main), gameEvents, ::openGameDelegate,
    )

    private fun loginStates() = flow {
        var last: Boolean? = null
        component.tokenDataSource.tokens.collect { token ->
            val authorized = token.isNotEmpty()
            emit(LoginState(authorized, last != null && last != authorized))
            last = authorized
        }
    }

    fun brandsViewModel(handle: SavedStateHandle) =
        BrandsListViewModel(handle, api, searchHistory, loginStates(), component.themeStorage.theme.drop(1), gameEvents)

    fun preloadViewModel(screen: PreloadGameScreen) = AggregatorPreloadGameViewModel(
        PreloadGameViewState(
            GameInfo(screen.gameId, productId = screen.productId, categoryId = screen.categoryId, isFavorite = screen.isFavorite, isDemoAuthorized = screen.isDemoAuthorized),
            screen.fromAggregator, screen.byGameId, screen.bonusOnly, authorized = token().isNotEmpty(), demo = screen.demo, balanceId = screen.balanceId,
        ),
        launches, balances, GameAuthUseCase(api), featureToggles, errorAnalytics,
        { component.currentDomainScenario.getFullDomain(secure = true) }, router,
        { id -> component.topBackend.providers.first { it.id == id }.name }, gameEvents,
    )

    fun gameViewModel(gameId: Long, balanceId: Long) =
        AggregatorGameViewModel(gameId, balanceId, TwoFactorUseCase { component.getProfileUseCase(it) }, component.application, featureToggles, balances)

    fun multiModeViewModel(gameId: Long, balanceId: Long, providerId: Long) = AggregatorMultiModeGameViewModel(
        MultiModeGameState(GameInfo(gameId, providerId = providerId), balanceId, demo = token().isEmpty(), limitSeconds = DEMO_LIMIT_SECONDS),
        balances, SaveNickNameUseCase(launches), ObserveScreenBalanceUseCaseImpl(component.balanceRepository)::invoke,
    )

    private companion object {
        const val DEMO_LIMIT_SECONDS = 300L
    }
}
