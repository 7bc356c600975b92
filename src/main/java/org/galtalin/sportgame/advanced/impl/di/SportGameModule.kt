/*
 * Builds the game screens' dependencies from the app component and derives the flows those screens
 * read from the repository's current game. Every game-derived flow except cardSection starts from
 * the non-null game, so those flows stay silent until a game is loaded, while cardSection emits
 * null instead. Remote-config switches and the token are read through lambdas, so each call sees
 * the current value. The screen builders return either real screens or tab placeholders.
 */
package org.galtalin.sportgame.advanced.impl.di

import broadcast.BroadcastInfo
import card.CardSectionModel
import cc4.QuickBetUseCase
import filters.AllCategoriesFilter
import favorites.FavoriteTeam
import filters.CategoryFilter
import gametimer.TimerModel
import hs2.FavoriteTeamUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import navigation.Router
import navigation.Screen
import org.galtalin.client1.di.AppComponent
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.related.api.presentation.RelatedParams
import org.galtalin.sportgame.advanced.impl.presentation.SportGameScreen
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.sportgame.core.data.GameResponse
import org.galtalin.sportgame.core.data.SportGameRepository
import org.galtalin.sportgame.core.data.SubGameResponse
import org.galtalin.sportgame.core.domain.models.GameCommonModel
import org.galtalin.sportgame.core.domain.models.GameDetails
import org.galtalin.sportgame.core.domain.scenarios.HandleLaunchGameScenarioResultScenarioImpl
import org.galtalin.sportgame.core.domain.scenarios.HandleLaunchSubGameScenarioResultScenarioImpl
import org.galtalin.sportgame.core.domain.usecases.LaunchGameScenario
import org.galtalin.sportgame.core.domain.usecases.LaunchSubGameScenario
import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.galtalin.statistic.statistic_core.domain.usecases.StatisticResult
import org.galtalin.statistic.tabs_widgets.presentation.StatisticMainScreen
import penalty.PenaltyModel
import resources.R
import stubs.sportgame.BroadcastingServiceStub
import stubs.sportgame.GameBackendStub
import subgames.LinkedSubGame
import subgames.SpecialSubGame
import subgames.SubGame
import team.TeamModel
import ud5.FavoriteSubGame

/** The game screens' part of the graph: the game repository, its use cases and navigators. */
class SportGameModule(component: AppComponent) {
    val backend = GameBackendStub(component.seed)
    val broadcastingService = BroadcastingServiceStub()
    val repository = SportGameRepository(backend)
    val router: Router = component.router
    val analytics = component.analytics
    val dispatchers = CoroutineDispatchers()
    val connection: () -> Flow<Boolean> = { component.internetConnectionProvider.observe() }
    val theme = component.themeStorage.theme
    /**
     * A missing or non-Boolean value counts as enabled.
     */
    val subGamesEnabled = { component.remoteConfigRepository.currentConfig.value["subGamesEnabled"] as? Boolean ?: true }
    /**
     * Only a stored true turns on the classic screen; a missing or any other value leaves it off.
     */
    private val classicGameScreen = { component.remoteConfigRepository.currentConfig.value["classicGameScreen"] == true }
    val launchGameScenario = LaunchGameScenario(repository)
    val launchSubGameScenario = LaunchSubGameScenario(repository)
    /**
     * Read on each call, so the handlers use the token that is current at that time.
     */
    private val token = { component.tokenDataSource.getToken() }
    val scenarioHandler = HandleLaunchGameScenarioResultScenarioImpl(repository, token)
    val subGameScenarioHandler = HandleLaunchSubGameScenarioResultScenarioImpl(repository, token)
    val quickBetUseCase = QuickBetUseCase(repository)
    val favoriteTeamUseCase = FavoriteTeamUseCase(repository)
    /**
     * Skips nulls, so flows built on it emit nothing until the repository holds a game.
     */
    private val game = repository.game.filterNotNull()

    fun sportName(sportId: Long) = backend.sportName(sportId)

    fun hasInsights(sportId: Long) = backend.insightsAvailable(sportId)

    fun insights(sportId: Long, gameId: Long) {
        repository.insights.value = backend.insights(sportId, gameId)
    }

    /**
     * An unknown game, or one without statistics, falls back to Relate.
     */
    fun statistic(gameId: Long): StatisticResult =
        if (backend.game(gameId)?.hasStatistic == true) StatisticResult.Statistic else StatisticResult.Relate

    /**
     * One filter per category id, named after the first market in that category, with
     * AllCategoriesFilter always first; for example, markets in categories 3, 3 and 7 give All, 3,
     * 7.
     */
    fun commonState(): Flow<GameCommonModel> = game.map { game ->
        val filters = game.markets.distinctBy { it.categoryId }.map { CategoryFilter(it.categoryId, it.categoryName) }
        GameCommonModel(game.live, game.champId, game.champName, game.subGames.map { subGame(game.id, it) }, listOf(AllCategoriesFilter) + filters)
    }

    fun details(): Flow<GameDetails> = game.map {
        // The timer is present only when the game reports timerSeconds.
        GameDetails(TeamModel(it.teamOne.id, it.teamOne.name), TeamModel(it.teamTwo.id, it.teamTwo.name), it.score, it.timerSeconds?.let { s -> TimerModel(s, it.live) })
    }

    fun timer(timer: TimerModel): Flow<nd5.TimerModel> = flow {
        var seconds = timer.seconds
        emit(nd5.TimerModel(seconds))
        // The flag is read from the given model on each pass, so a model that is not running emits
        // its start value once and completes, and a running one counts up until the collector
        // stops; for example, 90 emits 90, then 91 after one second and 92 after two.
        while (timer.running) {
            delay(1000)
            emit(nd5.TimerModel(++seconds))
        }
    }

    /**
     * Favourite sub-games map to FavoriteSubGame and the rest to plain sub-games.
     */
    fun subGames(): Flow<List<ud5.SubGame>> = game.map { game ->
        game.subGames.map { if (it.favorite) FavoriteSubGame(it.id, it.name) else ud5.SubGame(it.id, it.name) }
    }

    fun betsOnPlayers(): Flow<Boolean> = game.map { it.betsOnPlayers }

    /**
     * Games without a penalty emit nothing.
     */
    fun penalty(): Flow<PenaltyModel> = game.map { it.penalty }.filterNotNull().map { PenaltyModel(it.first, it.second) }

    /**
     * Uses the nullable game, so it emits null while no game is loaded.
     */
    fun cardSection(): Flow<CardSectionModel?> = repository.game.map { game -> game?.let { CardSectionModel(cards(it)) } }

    fun broadcastInfo(): Flow<BroadcastInfo> = game.map { BroadcastInfo(isBroadcast = it.video, isVisible = it.live) }

    fun favoriteTeams() = repository.favoriteTeams.map { ids -> ids.map(::FavoriteTeam) }

    /**
     * The order is broadcasting, zone, common, penalty; common is always present, and the others
     * appear only when the game has them.
     */
    private fun cards(game: GameResponse) = listOfNotNull(
        InfoGameType.BROADCASTING.takeIf { game.video },
        InfoGameType.ZONE.takeIf { game.zone },
        InfoGameType.COMMON,
        InfoGameType.PENALTY.takeIf { game.penalty != null },
    )

    /**
     * Linked and special sub-games point to their own game id; any other type is tied to the
     * parent gameId.
     */
    private fun subGame(gameId: Long, response: SubGameResponse): SubGame = when (response.type) {
        "linked" -> LinkedSubGame(response.id, response.name, response.gameId)
        "special" -> SpecialSubGame(response.id, response.name, response.gameId)
        else -> SubGame(response.id, response.name, gameId)
    }

    /**
     * Every call gives the related placeholder, whatever the params.
     */
    fun relatedScreen(params: RelatedParams): Screen = TabPlaceholderScreen(R.string.sport_game_related)

    fun statisticScreen(sportId: Long, gameId: String): Screen = StatisticMainScreen(gameId, sportId)

    /** The game screen that a game card opens: the classic one when the remote config's `classicGameScreen` is on. */
    fun gameScreen(gameId: Long, sportId: Long, live: Boolean): Screen = SportGameScreen(gameId, sportId, live, classic = classicGameScreen())

    fun simulationScreen(params: GameScreenGeneralParams): Screen = TabPlaceholderScreen(R.string.sport_game_simulation)
}
