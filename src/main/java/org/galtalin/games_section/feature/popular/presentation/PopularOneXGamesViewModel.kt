/*
 * Loads and holds the x-games tab's content: banners, recent games, games by category, the lucky
 * wheel and the jackpot. Each section has its own StateFlow that starts Empty and later becomes
 * Hidden, Empty or a PopularUiContent carrying the data. init starts the catalogue load, a banner
 * reload on every change of signed-in status, and the games, wheel and jackpot loads, each in its
 * own coroutine whose errors go through handleError into the events. Clicks open games through the
 * category-card and slider delegates or, for the wheel, directly through the router.
 */
package org.galtalin.games_section.feature.popular.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bannermappers.BannerUi
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.galtalin.games_section.di.GamesSectionModule
import org.galtalin.games_section.di.Loader
import org.galtalin.games_section.di.UpdateWorkStatus
import org.galtalin.games_section.feature.game_categories.impl.presentation.delegates.OneXGameCategoryCardViewModelDelegateImpl
import org.galtalin.games_section.feature.game_categories.impl.presentation.delegates.onGameClick
import org.galtalin.games_section.feature.games_slider.impl.presentation.delegates.OneXGameCardViewModelDelegateImpl
import org.galtalin.games_section.feature.games_slider.impl.presentation.delegates.onItemClick
import org.galtalin.ui_core.utils.launchSafely
import gamecard.GameCardModel
import org.galtalin.main_menu.impl.presentation.common.OneXGameScreen
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.onexuser.domain.entity.onexgame.configs.id
import popularmodels.CategoryGame
import popularmodels.CategoryWithGames
import popularmodels.FavoriteGame
import sd3.GameModel

sealed interface PopularUiState {
    data object Hidden : PopularUiState

    data object Empty : PopularUiState
}

data class PopularUiContent<T>(val data: T) : PopularUiState

/** The Popular screen's x-games tab: banners, the jackpot, the lucky wheel, the last games and the games by category. */
class PopularOneXGamesViewModel(module: GamesSectionModule) : ViewModel() {
    private val component = module.component
    val events = module.events
    val favoritesUseCaseHolder = module.useCases
    val remoteConfig = module
    val bannersScenario = module.banners
    val cmsBannersScenario = module.cmsBanners
    val settings = module.availability
    val luckyWheelEnabledScenario = settings
    val luckyWheelScenario = settings
    val jackpotAvailabilityScenario = module.jackpot
    val popularJackpotScenario = jackpotAvailabilityScenario
    val updateWorkStatus = UpdateWorkStatus(component.gamesBackend)
    /**
     * Maps recent game ids to games in the loaded catalogue, so the list stays empty until the
     * catalogue load has stored games.
     */
    val gamesScenario = Loader { favoritesUseCaseHolder.recentGames().map { FavoriteGame(it.toCategoryGame()) } }
    val categoriesScenario = Loader {
        val games = favoritesUseCaseHolder.getGames()
        // Category ids missing from the loaded catalogue are dropped. For example, ids [5, 9] with
        // only game 5 loaded give one game.
        favoritesUseCaseHolder.categories().map { category ->
            CategoryWithGames(category.id.toLong(), category.name, category.gameIds.mapNotNull { id -> games.firstOrNull { it.id == id }?.toCategoryGame() })
        }
    }
    val bannersState = MutableStateFlow<PopularUiState>(PopularUiState.Empty)
    val gamesState = MutableStateFlow<PopularUiState>(PopularUiState.Empty)
    val jackpotState = MutableStateFlow<PopularUiState>(PopularUiState.Empty)
    val luckyWheelState = MutableStateFlow<PopularUiState>(PopularUiState.Empty)
    var banners: List<BannerUi> = emptyList()
    var gamesLoaded = false
    var jackpotTimestamp: Long? = null
    /**
     * Signed in means the token source returns a non-empty token.
     */
    val isAuthorized get() = component.tokenDataSource.getToken().isNotEmpty()
    private val initialized = CompletableDeferred<Unit>()
    val categoryCard = OneXGameCategoryCardViewModelDelegateImpl(this, component.router, favoritesUseCaseHolder, events, module.dispatchers, module.testBanner)
    val slider = OneXGameCardViewModelDelegateImpl(
        this, component.router, favoritesUseCaseHolder, events, module.dispatchers, component.menuDependencies.analytics, component.menuDependencies.fatman,
    )

    init {
        // initialized completes when the catalogue load's job completes, whatever its outcome,
        // which releases awaitInitialization.
        launch { favoritesUseCaseHolder.load() }.invokeOnCompletion { initialized.complete(Unit) }
        // distinctUntilChanged reloads banners only when the token goes from empty to non-empty or
        // back, not on every new token value.
        launch { component.tokenDataSource.tokens.map { it.isNotEmpty() }.distinctUntilChanged().collect { getBanners() } }
        launch { getGames() }
        launch { getLuckyWheel() }
        launch { getJackpot() }
    }

    suspend fun awaitInitialization() = initialized.await()

    fun handleError(throwable: Throwable) = events.handle(throwable)

    fun onCategoryGameClick(game: CategoryGame) = launch { categoryCard.onGameClick(game.gameId.id, GameModel(game.gameId.id, game.gameId)) }

    fun onSliderClick(game: CategoryGame) = launch { slider.onItemClick(GameCardModel(game.gameId.id), SCREEN_NAME, SCREEN_NAME, TECH_WORKS_KEY) }

    fun onLuckyWheelClick() = launch {
        addLastAction(OneXGamesType.LUCKY_WHEEL.gameId)
        component.router.navigateTo(OneXGameScreen(OneXGamesType.LUCKY_WHEEL.gameId, TECH_WORKS_KEY))
    }

    /**
     * Each coroutine runs in viewModelScope, so it is cancelled when the view model is cleared;
     * handleError is its error handler.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launchSafely(onError = ::handleError) { block() }

    private fun org.galtalin.onexuser.domain.entity.onexgame.GpResult.toCategoryGame() =
        CategoryGame(gameType, gameName, enable && !underMaintenance, demoAvailable = false)

    private companion object {
        const val SCREEN_NAME = "PopularOneXGamesFragment"
        const val TECH_WORKS_KEY = "PopularOneXGames.TECH_WORKS"
    }
}
