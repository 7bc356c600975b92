/*
 * Builds the game screen's state from saved state and module data. In init it subscribes to the
 * module's flows, and each flow has a collector that writes into one shared state flow. Taps
 * either update that state, or write into small holders (SubGameSource, the filter data source,
 * BroadcastTypeProvider), or launch coroutines that run helpers. The running game launch and
 * sub-game launch are kept in filterJob and subGameJob, so a new launch cancels the one before it.
 * Navigation goes through RouterProvider on the main thread.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import filters.GameFilter
import gamelaunch.GameLaunchParams
import gamemodel.GameParams
import gamemodel.ResultDataType
import gamemodel.SubGameScenarioResult
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.sportgame.advanced.impl.di.SportGameModule
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult
import org.galtalin.sportgame.core.domain.models.LaunchParams
import org.galtalin.sportgame.core.domain.models.ScenarioTarget
import org.galtalin.statistic.statistic_core.domain.usecases.StatisticResult
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import subgames.SubGame
import ys2.ErrorHandler

/** The live-game screen: the game, its sub-games and filters, markets, timer, broadcast and cards. */
class GameAdvancedViewModel(
    val savedStateHandle: SavedStateHandle,
    module: SportGameModule,
    gameId: Long,
    sportId: Long,
    live: Boolean,
) : ViewModel() {
    /**
     * Saved keys win over launch values. The sub-game id comes first from KEY_SUB_GAME_ID, which a
     * sub-game pick writes, then from the subGameId argument, and finally 0. conditionType is LIVE
     * when live is true and LINE otherwise.
     */
    val stateHolder = GameAdvancedStateHolder(
        GameAdvancedState(
            gameId = gameId,
            sportId = sportId,
            conditionType = if (live) GameConditionType.LIVE else GameConditionType.LINE,
            subGameId = savedStateHandle["KEY_SUB_GAME_ID"] ?: savedStateHandle["subGameId"] ?: 0L,
            categoryId = savedStateHandle["KEY_CATEGORY_ID"],
            showSubGames = savedStateHandle["KEY_SHOW_SUB_GAMES"] ?: false,
            currentCardType = savedStateHandle["KEY_CURRENT_CARD_TYPE"],
            hasGameInsights = module.hasInsights(sportId),
        ),
    )
    /**
     * stateFlow, state and stateHolder.b are one flow, so a write through any of them is seen
     * through all of them.
     */
    val stateFlow: MutableStateFlow<GameAdvancedState> get() = stateHolder.b
    val state: StateFlow<GameAdvancedState> get() = stateHolder.b
    val savedStateStorage = SavedStateStorage(savedStateHandle)
    /**
     * A new collector receives the last message. With four extra slots, tryEmit drops a message
     * only when a subscriber lags by more than the five buffered ones.
     */
    val messageFlow = MutableSharedFlow<Message>(replay = 1, extraBufferCapacity = 4)
    val dispatchers = module.dispatchers
    val routerProvider = RouterProvider(module.router)
    val errorHandlerProvider = ErrorHandler()
    /**
     * Returns a new random id on every call.
     */
    val taskIdProvider = TaskIdProvider()
    val favoriteTeamUseCase = module.favoriteTeamUseCase
    val quickBetUseCase = module.quickBetUseCase
    val broadcastTypeProvider = BroadcastTypeProvider()
    val gameScenarios = module.launchGameScenario
    val subGameScenario = module.launchSubGameScenario
    val scenarioHandler = module.scenarioHandler
    val subGameScenarioHandler = module.subGameScenarioHandler
    /**
     * When nothing has been picked, the sub-game source falls back to the module's common-state
     * flow.
     */
    val sourceProvider = SubGameSource(module.commonState())
    val filtersInteractor = GameFiltersInteractor()
    /**
     * These fields hold function references, so each call reaches the module at the time it is
     * made.
     */
    val getSportNameUseCase: suspend (Long) -> String = module::sportName
    val gameInsightsUseCase: suspend (Long, Long) -> Unit = module::insights
    val sportDictionaryUseCase: suspend (Long) -> Boolean = module.backend::simulationAvailable
    val statisticUseCase: suspend (Long) -> StatisticResult = module::statistic
    val commonStateProvider = module::commonState
    val gameDetailsUseCase = module::details
    val getTimerUseCase = module::timer
    val simulationNavigator = Navigator(module::simulationScreen)
    val relatedNavigator = RelatedNavigator(module::relatedScreen)
    val statisticNavigator = StatisticNavigator(module::statisticScreen)
    private val gameDetailsRepository = module.repository
    var observeJob: Job? = null
    /**
     * filterJob holds the running game launch and subGameJob the running sub-game launch. Each is
     * cancelled and replaced by the next launch of its kind.
     */
    var filterJob: Job? = null
    var subGameJob: Job? = null
    var timerJob: Job? = null

    /**
     * All subscriptions start here in viewModelScope, so they end when the view model is cleared.
     * The sport-name and insights loads run once. The rest keep collecting until their flow ends
     * or fails.
     */
    init {
        viewModelScope.launch { loadInitialSportName() }
        // Insights load only if the module reported them for this sport when the state was built.
        if (state.value.hasGameInsights) viewModelScope.launch { LaunchInsightsFlowAction(this@GameAdvancedViewModel, sportId, gameId)() }
        module.connection().collectIn(::connectionErrorLogger) { ConnectionStateCollector(this)(it) }
        viewModelScope.launch { ObserveGameCommonState(this@GameAdvancedViewModel)() }
        viewModelScope.launch { ObserveGameDetailsModel(this@GameAdvancedViewModel)() }
        viewModelScope.launch { ObserveQuickBetState(this@GameAdvancedViewModel)() }
        module.repository.markets.collectIn({ ObserveMarketsStateErrorHandler(it) }, ObserveMarketsState(this)::invoke)
        module.repository.scoreMode.collectIn({ ObserveMatchCacheScoreModeErrorHandler(it) }, ObserveMatchCacheScoreMode(this)::invoke)
        module.theme.collectIn({ ObserveNightModeErrorHandler(it) }, ObserveNightMode(this)::invoke)
        module.betsOnPlayers().collectIn(ObserveBetsOnPlayersErrorHandler()::invoke, ObserveBetsOnPlayersAvailableAction(this)::invoke)
        // One name serves both values and errors here, and Kotlin picks the overload by argument
        // type.
        module.penalty().collectIn({ observeCachePenaltyModel(it) }) { observeCachePenaltyModel(it) }
        module.cardSection().collectIn({ observeCardSectionModel(it) }) { observeCardSectionModel(it) }
        module.subGames().collectIn({ PrintSubGamesError(it) }, SubGamesStateUpdater(this)::invoke)
        module.favoriteTeams().collectIn(::favoriteTeamsLogger, FavoriteTeamsCollector(this)::invoke)
        module.broadcastInfo().collectIn(::broadcastErrorLogger, GameBroadcastCollector(this)::invoke)
        // Inside this block this is the broadcasting service, so the view model is named as
        // this@GameAdvancedViewModel.
        with(module.broadcastingService) {
            events.collectIn(ObserveBroadcastingEventsErrorHandler()::invoke, ObserveBroadcastingEventsAction(this@GameAdvancedViewModel)::invoke)
            streamEvents.collectIn({ observeBroadcastingEventsStream(it) }) { observeBroadcastingEventsStream(it) }
            running.collectIn({ observeBroadcastingServiceRunningStream(it) }) { observeBroadcastingServiceRunningStream(it) }
            runningOff.collectIn({ observeBroadcastingServiceRunningOffStream(it) }) { observeBroadcastingServiceRunningOffStream(it) }
        }
    }

    /**
     * catch follows onEach, so an error from the upstream flow or from action ends this collection
     * and goes to onError; later values are not collected. Each call starts its own job.
     */
    private fun <T> Flow<T>.collectIn(onError: suspend (Throwable) -> Unit, action: suspend (T) -> Unit) =
        onEach(action).catch { onError(it) }.launchIn(viewModelScope)

    /**
     * The cast is unchecked. If T is not GameAdvancedState or one of its supertypes, the
     * ClassCastException appears at the caller's use site.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> currentState(): T = state.value as T

    fun updateState(reducer: (GameAdvancedState) -> GameAdvancedState) = stateHolder.b.update(reducer)

    fun gameParams() = GameScreenParams(demoMode = false)

    /**
     * Cancels any earlier launch before starting the next. The GameParams live flag is true only
     * for a LIVE condition.
     */
    fun launchGame(params: GameLaunchParams, categoryId: Long?) {
        filterJob?.cancel()
        val gameParams = GameParams(params.gameId, params.sportId, params.conditionType == GameConditionType.LIVE)
        filterJob = viewModelScope.launch { LaunchGameFlowAction(this@GameAdvancedViewModel, gameParams, categoryId)() }
    }

    fun handleLaunchParams(params: LaunchParams, categoryId: Long?) =
        launchGame(GameLaunchParams(params.gameId, params.conditionType, params.sportId), categoryId)

    /**
     * Only gameId is passed to the repository; sportId is not used.
     */
    fun clearGame(sportId: Long, gameId: Long) = gameDetailsRepository.clear(gameId)

    /**
     * isDemoMode is not passed on. hasInsights is read from the state at call time.
     */
    fun openGameByCategory(categoryId: Long, gameId: Long, sportId: Long, isLive: Boolean, isDemoMode: Boolean) {
        subGameJob?.cancel()
        val hasInsights = state.value.hasGameInsights
        subGameJob = viewModelScope.launch { LaunchSubGameFlowAction(this@GameAdvancedViewModel, categoryId, isLive, gameId, sportId, hasInsights)() }
    }

    suspend fun onResultDataType(data: ResultDataType) = launchGameFlowReceiver()(data)

    suspend fun handleResultDataType(result: LaunchGameScenarioResult) = handleResultDataTypeSuspend(result)

    suspend fun onSubGameScenarioResult(result: SubGameScenarioResult, gameId: Long) = handleLaunchSubGameScenarioResultSuspend(result, gameId)

    fun mainScenarioUseCase() = true

    /**
     * A target without a gameId exits the screen. Otherwise the new gameId goes into the state
     * first, then the game relaunches with no category, using the conditionType and sportId from
     * the state.
     */
    suspend fun handleScenarioTarget(target: ScenarioTarget) {
        val gameId = target.gameId ?: return routerProvider.navigate { exit() }
        updateState { it.copy(gameId = gameId) }
        launchGame(GameLaunchParams(gameId, state.value.conditionType, state.value.sportId), null)
    }

    suspend fun handleTerminateResult(gameId: Long) = handleTerminateResultSuspend(gameId)

    suspend fun updateRouter(event: Navigate) = routerProvider.navigate { navigateTo(event.screen) }

    /**
     * Once playing has been seen, active stays true. For example, active false with an event of
     * playing true gives active and playing both true. A later event with playing false keeps
     * active true and sets playing to false.
     */
    fun reduceBroadcastingEvent(state: GameAdvancedState, event: broadcasting.BroadcastingStateEvent) =
        state.copy(isBroadcastPlaying = event.isPlaying, isBroadcastActive = state.isBroadcastActive || event.isPlaying)

    /**
     * The argument only selects this function; toggling ignores its content.
     */
    fun sendAction(action: QuickBetAction) = quickBetUseCase.toggle()

    fun onSubGameClick(subGame: SubGame) {
        // subGameFlow now emits this pick instead of the game's first sub-game.
        sourceProvider.selected.value = subGame
    }

    fun onFilterClick(filter: GameFilter) {
        // The data source is a StateFlow, so picking the filter that is already current emits
        // nothing.
        filtersInteractor.repository.dataSource.filterState.value = filter
    }

    fun onCardSelect(type: InfoGameType) {
        // BROADCASTING maps to VIDEO and ZONE to ZONE. Every other card maps to NONE, so picking a
        // plain card clears the broadcast type.
        broadcastTypeProvider.type = when (type) {
            InfoGameType.BROADCASTING -> GameBroadcastType.VIDEO
            InfoGameType.ZONE -> GameBroadcastType.ZONE
            else -> GameBroadcastType.NONE
        }
        updateState { it.copy(currentCardType = type) }
    }

    fun onFavoriteTeamClick(teamId: Long) {
        // favorite is the new value: true when the team is not yet a favourite, so tapping a
        // starred team removes it. It is worked out from the state at tap time, before the
        // coroutine starts.
        val favorite = state.value.favoriteTeams.none { it.id == teamId }
        viewModelScope.launch {
            // Exceptions from the update go to FavoriteErrorCallback rather than failing the
            // scope.
            try {
                FavoriteTeamUpdater(this@GameAdvancedViewModel, teamId, favorite)(this)
            } catch (error: Exception) {
                FavoriteErrorCallback(this@GameAdvancedViewModel)(error)
            }
        }
    }

    /**
     * Returns the launched Job.
     */
    fun onQuickBetClick() = viewModelScope.launch { QuickBetClickHandler(this@GameAdvancedViewModel)(this) }

    fun onSimulationClick() = viewModelScope.launch {
        // The values are read when the coroutine runs. champId is 0 until the common state
        // arrives.
        handleSimulationClickSuspend(GameUiModel(state.value.gameId, state.value.sportId, state.value.champId))
    }

    data class GameScreenParams(val demoMode: Boolean)
}

class SavedStateStorage(private val handle: SavedStateHandle) {
    /**
     * The value comes first and the key second, the reverse of SavedStateHandle.set.
     */
    fun put(value: Any?, key: String) = handle.set(key, value)
}

class TaskIdProvider {
    fun getTaskId(): String = UUID.randomUUID().toString()
}

class BroadcastTypeProvider {
    /**
     * A plain var that is not observable; readers see it only when they call currentType.
     */
    var type = GameBroadcastType.NONE

    fun currentType() = type
}

/** The sub-game that the user picked, or the game's first one until then. */
class SubGameSource(private val common: Flow<org.galtalin.sportgame.core.domain.models.GameCommonModel>) {
    /**
     * Null until the user picks a sub-game.
     */
    val selected = MutableStateFlow<SubGame?>(null)

    /**
     * combine emits nothing until the common flow has a value. It emits the pick, or else the
     * game's first sub-game, and drops nulls. For example, with no pick and subGames [A, B] it
     * emits A; picking B emits B; with no pick and no sub-games nothing is emitted.
     */
    fun subGameFlow(): Flow<SubGame> = combine(selected, common) { picked, game -> picked ?: game.subGames.firstOrNull() }.filterNotNull()
}

/**
 * Nested holders around one StateFlow, in which the filter starts as AllCategoriesFilter.
 */
class GameFiltersInteractor {
    val repository = Repository()

    class Repository {
        val dataSource = DataSource()
    }

    class DataSource {
        val filterState = MutableStateFlow<GameFilter>(filters.AllCategoriesFilter)
    }
}
