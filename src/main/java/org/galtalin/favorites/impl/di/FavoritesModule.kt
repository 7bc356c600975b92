/*
 * Builds the favourites feature from the app component. The repositories are lazy, so each module
 * creates them once. syncDataSource holds the account's remote favourites, and it is shared by
 * FavoriteSyncRepositoryImpl and FavoriteGamesRepositoryImpl, so the view model and the remove and
 * clear use cases all work on one favourites set. Each call to favoriteGamesViewModel or
 * categoryViewModel makes a new view model over these shared objects, while userId, the token
 * check and the coefficient source are read again at each use.
 */
package org.galtalin.favorites.impl.di

import feed.LineLiveGamesRepository
import games.GameModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import org.galtalin.analytics.domain.scope.search.SearchAnalytics
import org.galtalin.client1.di.AppComponent
import org.galtalin.coef_type.impl.data.CoefTypeDataSource
import org.galtalin.data.betting.sport_game.repositories.SportGameRepository
import org.galtalin.favorites.core.data.datasource.sync.SyncDataSource
import org.galtalin.favorites.core.domain.repository.games.FavoriteGamesRepositoryImpl
import org.galtalin.favorites.core.domain.repository.sync.FavoriteSyncRepositoryImpl
import org.galtalin.favorites.core.domain.usecase.RemoveFavoriteGameUseCaseImpl
import org.galtalin.favorites.impl.data.datasources.FavoriteLocalNotificationDataSource
import org.galtalin.favorites.impl.data.repositories.FavoriteGamesRepository
import org.galtalin.favorites.impl.domain.models.FavoriteCategoryType
import org.galtalin.favorites.impl.domain.scenarios.GetViewedSportGameZipsStreamUseCase
import org.galtalin.favorites.impl.domain.scenarios.ObserveFavoritesScenarioImpl
import org.galtalin.favorites.impl.domain.scenarios.SubscribeLocalSubscriptionStateScenarioImpl
import org.galtalin.favorites.impl.domain.usecases.ClearFavoritesUseCase
import org.galtalin.favorites.impl.domain.usecases.GetViewedSportGamesStreamUseCase
import org.galtalin.favorites.impl.presentation.category.FavoritesCategoryScreenParams
import org.galtalin.favorites.impl.presentation.category.FavoritesCategoryViewModel
import org.galtalin.favorites.impl.presentation.events.FavoriteGamesViewModel
import org.galtalin.favorites.impl.presentation.events.FavouritesAnalytics
import org.galtalin.special_event.api.main.domain.eventinfo.model.SpecialEventInfoModel
import stubs.favorites.FavoritesBackendStub

/** The favourites' part of the graph: the favourite games of the signed-in account (the cards' remote favourites) and the results' favourites. */
class FavoritesModule(private val component: AppComponent) {
    /**
     * Created on first use from the component's seed and feed backend; the recommendation lambdas
     * below call it.
     */
    val backend by lazy { FavoritesBackendStub(component.seed, component.feedBackend) }
    /**
     * The lambda runs on each syncStore access, so the store is always taken from the backend's
     * current remoteFavorites.
     */
    private val syncDataSource by lazy { SyncDataSource { component.backend.remoteFavorites } }
    /**
     * Shares syncDataSource with gamesRepository, so a sync reads the same set that removals
     * change.
     */
    val syncRepository by lazy { FavoriteSyncRepositoryImpl(syncDataSource) }
    val gamesRepository by lazy {
        // Language and backend are passed as lambdas and read when they are used; the cache is a
        // new FavoritesCache for each module.
        FavoriteGamesRepositoryImpl({ component.appSettingsProvider.getLanguage() }, { backend }, FavoriteGamesRepositoryImpl.FavoritesCache(), syncDataSource)
    }
    /**
     * A device-side view over gamesRepository: its cached games, the recommended games and the
     * viewed ids.
     */
    val repository by lazy { FavoriteGamesRepository(gamesRepository) }
    /**
     * A getter rather than lazy: each read creates a new CoefTypeDataSource over the betting
     * module's preferences.
     */
    private val coefType get() = CoefTypeDataSource(component.bettingModule.coefViewPrefsRepository)
    private val analytics by lazy { FavouritesAnalytics(component.analytics, component.analyticsLogger) }
    /**
     * The user id for the current token, or 0 when the session backend finds none.
     */
    private val userId get() = component.sessionBackend.userIdOf(component.tokenDataSource.getToken()) ?: 0L
    /**
     * True while a non-empty token is stored, and checked again on each call.
     */
    private val isAuthorized = { component.tokenDataSource.getToken().isNotEmpty() }
    /** The special events and the championships they cover. */
    val specialEvents = listOf(SpecialEventInfoModel(1, "World Cup 2026", setOf(14L)))
    /**
     * Maps each seeded championship id to an image file name; for example, id 14 gives
     * champ_14.png.
     */
    val champImages = component.seed.champs.associate { it.id to "champ_${it.id}.png" }

    /**
     * Opens the game screen with the game's id, sport and live flag.
     */
    private fun openGame(game: GameModel) = component.router.navigateTo(component.sportGameModule.gameScreen(game.id, game.sportId, game.isLive))

    /**
     * Viewed games use zone sports 1 and 3, recommendations are the two "top" games for each live
     * flag, userId is read again each time, and the country is fixed at 1 with sync on.
     */
    fun favoriteGamesViewModel() = FavoriteGamesViewModel(
        component.internetConnectionProvider,
        ObserveFavoritesScenarioImpl(
            repository,
            GetViewedSportGamesStreamUseCase(repository, coefType, gamesRepository, SportGameRepository(listOf(1L, 3L)), {
                // Sport names by id from the seed, rebuilt each time the lambda runs.
                component.seed.sports.associate { it.id to it.name }
            }),
            { live -> backend.recommendedGames(live, "top", 2) },
        ) { userId },
        GetViewedSportGameZipsStreamUseCase(repository, coefType, LineLiveGamesRepository(backend)),
        RemoveFavoriteGameUseCaseImpl(syncRepository, gamesRepository),
        SubscribeLocalSubscriptionStateScenarioImpl(repository, isAuthorized),
        FavoriteLocalNotificationDataSource(component.application),
        component.resultsBackend,
        countryId = 1,
        ClearFavoritesUseCase(gamesRepository, syncRepository, component.resultsBackend),
        analytics,
        isAuthorized,
        isSyncEnabled = true,
        ::openGame,
    )

    /**
     * teams selects team or championship favourites; the recommendations emit the line games for
     * the filter and count, followed by the live ones.
     */
    fun categoryViewModel(teams: Boolean) = FavoritesCategoryViewModel(
        FavoritesCategoryScreenParams(userId, teams),
        component.internetConnectionProvider,
        { user, type -> gamesRepository.getCategoryFavorites(user, type == FavoriteCategoryType.TEAM) },
        { filter, count -> flow { emit(backend.recommendedGames(false, filter, count) + backend.recommendedGames(true, filter, count)) } },
        component.application.resources,
        FavoritesCategoryViewModel.Config(component.projectId, dynamicImageSizes = true, requestLookingFor = false, recommendationsConfig = 3),
        MutableStateFlow(FavoritesCategoryViewModel.FeatureFlags("top")),
        SearchAnalytics(component.analytics),
        analytics,
        specialEvents,
        champImages,
        ::openGame,
    )
}
