/*
 * Drives the lite game screen. It seeds a GameLiteState from the screen params and the saved-state
 * handle, then in init starts one coroutine or collector per module source, each folding its
 * values into that state through updateState. All of them run in viewModelScope with
 * printStackTrace as their error handler. Every launch of the game or a sub-game goes through
 * launchGameJob, which is cancelled before the next launch so only the latest one keeps running.
 * The chip the user picks lives in FiltersUseCase, and timers reach runTimer through
 * additionalTimer.
 */
package org.galtalin.sportgame.lite.impl.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import deeplink.LinkParams
import gamedomain.LaunchGameParams
import gamefilters.GameFilter
import gamefilters.MainGameFilter
import gamemodels.GameLiteParams
import gametimer.TimerModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import links.openBrowserForResult
import navigation.Screen
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.sportgame.advanced.impl.di.SportGameModule
import org.galtalin.sportgame.advanced.impl.presentation.RelatedNavigator
import org.galtalin.sportgame.advanced.impl.presentation.StatisticNavigator
import org.galtalin.sportgame.core.domain.models.GameCommonModel
import org.galtalin.sportgame.core.domain.models.GameDetails
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult
import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult
import org.galtalin.sportgame.lite.impl.presentation.models.GameBroadcast
import org.galtalin.sportgame.lite.impl.presentation.models.NavigationTabType
import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import org.galtalin.ui_core.utils.launchCatching as launchCatchingIn
import org.galtalin.sportgame.lite.impl.presentation.observeFilters as collectFilters
import simulation.SimulationUiModel
import subgames.LinkedSubGame
import subgames.SubGame

/** The lite game screen: the game with its sub-game chips, markets, timer, broadcast tabs and bets on players. */
class GameLiteViewModel(
    handle: SavedStateHandle,
    module: SportGameModule,
    val screenParams: GameLiteScreenParams,
    context: Context,
) : UdfViewModel() {
    /**
     * live picks LIVE or LINE, and subSportId becomes lastSubSportId (0 when the screen names no
     * sub-game). showSubGames, navigationTab and broadcastingTab come from the saved-state keys.
     * When nothing was saved, as on a first open, they fall back to false, GAME_BOARD and null.
     */
    override val stateHolder = GameLiteStateHolder(
        GameLiteState(
            gameId = screenParams.gameId,
            sportId = screenParams.sportId,
            gameConditionType = if (screenParams.live) GameConditionType.LIVE else GameConditionType.LINE,
            lastSubSportId = screenParams.subSportId,
            showSubGames = handle["KEY_SHOW_SUB_GAMES"] ?: false,
            navigationTab = handle["KEY_CURRENT_NAVIGATION_TAB"] ?: NavigationTabType.GAME_BOARD,
            broadcastingTab = handle["KEY_BROADCASTING_TAB"],
        ),
    )
    /**
     * A getter, so each read goes to the holder's flow; the view model keeps no copy of the state.
     */
    val state: StateFlow<GameLiteState> get() = stateHolder.state
    /**
     * Gets the same flow instance that state exposes. Updates made through the store, the holder's
     * x methods or updateState therefore all land in one MutableStateFlow.
     */
    val store = GameLiteStore(stateHolder.state)
    val savedStateHandle = LiteSavedStateHandle(handle)
    val repository = module.repository
    val router = module.router
    val coroutineDispatchers = module.dispatchers
    val scenarioHandler = module.scenarioHandler
    val scenarioRunner = module.subGameScenarioHandler
    val launchGameScenarioUseCase = module.launchGameScenario
    val launchSubGameScenario = module.launchSubGameScenario
    /**
     * These are bound references: each call goes to the module at call time, and nothing is
     * fetched when the view model is built.
     */
    val getInitialSportNameUseCase: suspend (Long) -> String = module::sportName
    val statisticUseCase: suspend (Long) -> org.galtalin.statistic.statistic_core.domain.usecases.StatisticResult = module::statistic
    val isSimulationAvailableUseCase: suspend (Long) -> Boolean = module.backend::simulationAvailable
    val simulationNavigationProvider = SimulationNavigationProvider(module::simulationScreen)
    val relatedNavigator = RelatedNavigator(module::relatedScreen)
    val statisticNavigator = StatisticNavigator(module::statisticScreen)
    val linkNavigator = LinkNavigator(context.applicationContext)
    val betsOnPlayersAvailableUseCase = BetsOnPlayersAvailableUseCase(module.betsOnPlayers())
    /**
     * Each emission becomes a CardSectionModel listing the names of its card types, in order. A
     * null section stays null.
     */
    val cardSectionRepository = CardSectionRepository(module.cardSection().map { card -> card?.let { gamemodels.CardSectionModel(it.cards.map { type -> type.name }) } })
    val connectionObserver = ConnectionObserver(module.connection())
    val favoriteTeamsUseCase = FavoriteTeamsUseCase(module.favoriteTeams())
    val filtersUseCase = FiltersUseCase()
    /**
     * Null games are skipped. Every other game maps its live flag to isLaunched and its video flag
     * to isVideoAvailable.
     */
    val gameBroadcastUseCase = GameBroadcastUseCase(repository.game.filterNotNull().map { GameBroadcast(isLaunched = it.live, isVideoAvailable = it.video) })
    private val subGamesEnabled = module.subGamesEnabled
    private val commonState = module.commonState()
    private val details = module.details()
    private val gameTimer = module::timer
    /**
     * Starts null. observeAdditionalTimer writes each details timer here, and timerSource drops
     * nulls and consecutive equal values, so a collector sees each new timer once.
     */
    private val additionalTimer = MutableStateFlow<TimerModel?>(null)
    /**
     * Kept so that the next launch can cancel the one before it, as launchGame, relaunchGame and
     * loadSubGame do.
     */
    var launchGameJob: Job? = null
    var observeFiltersJob: Job? = null
    var timerJob: Job? = null

    init {
        // The game's own chip is selected first, with an empty name. The filter flow therefore
        // holds a value before anyone observes it, and a collector gets the main game at once.
        filtersUseCase.select(MainGameFilter(screenParams.gameId, ""))
        launchPrinting { getInitialSportName() }
        launchPrinting { observeConnection() }
        launchPrinting { observeFavoriteTeams() }
        launchPrinting { observeBetsOnPlayersAvailableSuspend() }
        launchPrinting { observeCardSectionModel() }
        // Unlike the launchPrinting blocks, this collector goes through collectPrinting. An error
        // from the flow or from the handler is printed and ends that collection.
        module.penalty().collectPrinting(::onPenaltyModelCached)
        launchPrinting { observeMarketsState() }
        launchPrinting { observeMatchCacheScoreMode() }
        launchPrinting { observeQuickBetState() }
        launchPrinting { observeGameCommonState() }
        launchPrinting { observeGameDetailsModel() }
        launchPrinting { observeGameTimer() }
        launchPrinting { observeGameBroadcast() }
        with(module.broadcastingService) {
            running.collectPrinting(::onBroadcastingServiceRunningChanged)
            streamEvents.collectPrinting(::handleBroadcastingStreamEvent)
            serviceEvents.collectPrinting { observeBroadcastingServiceEventsStream(it) }
        }
        // Replaces the player list on every non-null game, even when the list is unchanged.
        repository.game.filterNotNull().collectPrinting { game -> updateState { it.copy(players = game.players) } }
    }

    /**
     * Launches block in viewModelScope with printStackTrace as the error handler. The returned Job
     * lets callers cancel it.
     */
    private fun launchPrinting(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launchCatchingIn(onError = Throwable::printStackTrace, block = block)

    /**
     * catch sits after onEach, so it takes errors from both the upstream flow and action. After it
     * runs, the flow completes and no further values are handled. The job lives in viewModelScope,
     * so it ends with the view model.
     */
    private fun <T> Flow<T>.collectPrinting(action: suspend (T) -> Unit) = onEach(action).catch { it.printStackTrace() }.launchIn(viewModelScope)

    /**
     * A snapshot of state.value, which can be out of date after any suspension.
     */
    override fun currentState(): GameLiteState = state.value

    /**
     * MutableStateFlow.update reruns reducer if another update lands in between. A reducer must
     * therefore have no side effects and may run more than once.
     */
    fun updateState(reducer: (GameLiteState) -> GameLiteState) = stateHolder.state.update(reducer)

    fun sendEvent(event: MessageEvent) = postSideEffect(event)

    fun mainScenarioUseCase() = true

    fun remoteConfig() = LiteConfig(subGamesEnabled())

    fun observeConnectionCollector(connected: Boolean) = onConnectionChanged(connected)

    /**
     * Cancels any running launch before starting a new one. live is true only for a conditionType
     * of LIVE; any other type launches as not live.
     */
    fun launchGame(params: gamemodels.LaunchGameParams) {
        launchGameJob?.cancel()
        val gameParams = LaunchGameParams(params.gameType, params.sportId, params.conditionType == GameConditionType.LIVE)
        launchGameJob = launchPrinting { launchGameFlow(gameParams) }
    }

    /**
     * subGameId is set before the launch starts, so the state names the sub-game even if the
     * launch fails. hasGameInsights is true only when partition is exactly INSIGHTS_PARTITION:
     * "insights" gives true, while "" or "Insights" gives false.
     */
    fun relaunchGame(lastSubSportId: Long, sportId: Long, gameType: Long, isLive: Boolean, partition: String) {
        launchGameJob?.cancel()
        updateState { it.copy(subGameId = lastSubSportId) }
        launchGameJob = launchPrinting { launchSubGameFlow(lastSubSportId, isLive, gameType, sportId, partition == INSIGHTS_PARTITION) }
    }

    /**
     * Cancelling first keeps at most one filter collector, however often this is called.
     */
    fun observeFilters() {
        observeFiltersJob?.cancel()
        observeFiltersJob = launchPrinting { collectFilters() }
    }

    /**
     * A subGameId of null marks the main game as the one shown, and it is set before the launch.
     */
    fun loadGame(params: GameLiteParams) {
        updateState { it.copy(subGameId = null) }
        launchGame(gamemodels.LaunchGameParams(params.sportId, params.conditionType, params.gameId))
    }

    /**
     * A disabled chip returns at once and changes nothing. gameId is read from the current state,
     * so the sub-game launches under the parent game. hasGameInsights is always false on this
     * path.
     */
    fun loadSubGame(id: Long, name: String, sportId: Long, isLive: Boolean, enabled: Boolean) {
        if (!enabled) return
        val gameId = currentState().gameId
        launchGameJob?.cancel()
        updateState { it.copy(subGameId = id) }
        launchGameJob = launchPrinting { launchSubGameFlow(id, isLive, gameId, sportId, false) }
    }

    /**
     * Repacks params into GameParams in the order gameId, sportId, live; the other arguments pass
     * through unchanged.
     */
    fun launchGameScenario(params: LaunchGameParams, isCacheable: Boolean, marketType: Long?, screenType: String, hasRounds: Boolean) =
        launchGameScenarioUseCase(gamemodel.GameParams(params.gameId, params.sportId, params.live), isCacheable, marketType, screenType, hasRounds)

    fun launchSubGameScenario(subGameId: Long, isLive: Boolean, gameId: Long, sportId: Long, hasGameInsights: Boolean, hasRounds: Boolean, screenType: String) =
        launchSubGameScenario.invoke(subGameId, isLive, gameId, sportId, hasGameInsights, hasRounds, screenType)

    /**
     * Returns the work as a block instead of running it, so the caller chooses the scope and the
     * job. result is captured when this method is called.
     */
    fun handleResultDataTypeBlock(result: LaunchGameScenarioResult): suspend CoroutineScope.() -> Unit = { launchGameFlowHandleResultDataType(result) }

    fun handleLaunchSubGameScenarioResultBlock(gameId: Long, result: LaunchSubGameScenarioResult): suspend CoroutineScope.() -> Unit =
        { handleLaunchSubGameScenarioResult(gameId, result) }

    fun commonStateSource(): Flow<GameCommonModel> = commonState

    /**
     * isLive follows from this: a common state with live true makes the screen LIVE, otherwise
     * LINE.
     */
    fun updateStateWithGameCommonStates(cs: GameCommonModel) =
        updateState { it.copy(gameConditionType = if (cs.live) GameConditionType.LIVE else GameConditionType.LINE) }

    fun updateTeamsInfo(cs: GameCommonModel) = updateState { it.copy(champName = cs.champName) }

    fun updateGameStages(cs: GameCommonModel) = updateState { it.copy(subGames = cs.subGames) }

    /**
     * True when at least one sub-game is a LinkedSubGame; an empty list gives false.
     */
    fun doAsideGamesActions(cs: GameCommonModel) = updateState { it.copy(hasRounds = cs.subGames.any { sub -> sub is LinkedSubGame }) }

    fun updateVideoTips(cs: GameCommonModel) = updateState { it.copy(isVideoTipVisible = cs.live) }

    /**
     * The old value is OR-ed in, so this reducer can set isMarketsHidden but never clear it. With
     * the initial true it stays true, and an empty filters list sets it even when it was false.
     */
    fun updatePossibilityBet(cs: GameCommonModel) = updateState { it.copy(isMarketsHidden = it.isMarketsHidden || cs.filters.isEmpty()) }

    /**
     * Uses cs.live, not the state's condition, so quick bet on with cs.live false gives false.
     * observeBetCoeff computes the same flag from the state's isLive instead.
     */
    fun updateBetArrStatus(cs: GameCommonModel) = updateState { it.copy(isBetCoeffShown = it.isQuickBetEnabled && cs.live) }

    fun gameDetailsSource(): Flow<GameDetails> = details

    /**
     * teams joins the two team names with " - ", so names A and B give "A - B".
     */
    fun updateGameScoreInfo(model: GameDetails) = updateState { it.copy(teams = "${model.teamOne.name} - ${model.teamTwo.name}", score = model.score) }

    fun observeAdditionalTimer(model: GameDetails) {
        additionalTimer.value = model.timer
    }

    /**
     * Nulls are dropped, and a TimerModel equal to the previous one is skipped.
     */
    fun timerSource(): Flow<TimerModel> = additionalTimer.filterNotNull().distinctUntilChanged()

    fun launchCatching(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launchCatchingIn(onError = onError, block = block)

    /**
     * Suspends until the timer flow ends or the coroutine is cancelled, writing each tick's
     * seconds to timerSeconds.
     */
    suspend fun runTimer(model: TimerModel) = gameTimer(model).collect { tick -> updateState { it.copy(timerSeconds = tick.seconds) } }

    fun marketsSource() = repository.markets

    fun matchCacheSource() = repository.scoreMode

    /**
     * Emits nothing until both sources have emitted once. After that it emits a new (quickBet,
     * autoAccept) pair on each change of either.
     */
    fun quickBetSource(): Flow<Pair<Boolean, Boolean>> = combine(repository.quickBetEnabled, repository.autoAcceptEnabled, ::Pair)

    fun observeBetCoeff() = updateState { it.copy(isBetCoeffShown = it.isQuickBetEnabled && it.isLive) }

    /**
     * Returns a new state with isBroadcastLaunched taken from the event; the caller has to store
     * it.
     */
    fun applyBroadcastingEvent(state: GameLiteState, event: broadcasting.StateChangedEvent) = state.copy(isBroadcastLaunched = event.isPlaying)

    /**
     * The chip whose id equals the game id becomes the MainGameFilter, and any other chip becomes
     * a plain GameFilter. The filter flow is a MutableStateFlow, so selecting a value equal to the
     * current one emits nothing.
     */
    fun onSubGameClick(subGame: SubGame) = filtersUseCase.select(
        if (subGame.id == currentState().gameId) MainGameFilter(subGame.id, subGame.name) else GameFilter(subGame.id, subGame.name),
    )

    fun onPlayerSelect(id: String) = updateState { it.copy(selectedPlayer = id) }

    /**
     * Builds the simulation model from the current gameId, sportId and teams string, then passes
     * it to the click handler in a new coroutine.
     */
    fun onSimulationClick() = launchPrinting {
        handleSimulationClick(SimulationUiModel(currentState().gameId, currentState().sportId, currentState().teams))
    }

    companion object {
        const val INSIGHTS_PARTITION = "insights"
    }
}

/** How the lite game screen was opened. */
data class GameLiteScreenParams(
    val gameId: Long,
    val sportId: Long,
    val live: Boolean,
    val gameBroadcastType: GameBroadcastType,
    val partition: String = "",
    val subSportId: Long = 0,
) {
    /**
     * Calling the params object returns the same instance.
     */
    operator fun invoke() = this
}

/**
 * Exposes the base holder's flow with its GameLiteState type. The cast is unchecked and holds only
 * because the initial state handed to the base is a GameLiteState.
 */
class GameLiteStateHolder(initialState: GameLiteState) : UdfStateHolder(initialState) {
    @Suppress("UNCHECKED_CAST")
    val state: MutableStateFlow<GameLiteState> get() = b as MutableStateFlow<GameLiteState>

    /**
     * Both x overloads go through MutableStateFlow.update; this one uses the action's reduce as
     * the reducer.
     */
    fun x(action: GameDetailsAction) = state.update(action::reduce)

    fun x(reducer: (GameLiteState) -> GameLiteState) = state.update(reducer)
}

class GameLiteStore(val b: MutableStateFlow<GameLiteState>) {
    /**
     * Takes a receiver-style reducer, so callers write x { copy(...) } on the flow it was given.
     */
    fun x(reducer: GameLiteState.() -> GameLiteState) = b.update(reducer)
}

/** The screen's saved state, written value first. */
class LiteSavedStateHandle(private val handle: SavedStateHandle) {
    /**
     * Takes value before key, then hands both to SavedStateHandle.set in that method's key, value
     * order. save and f do the same.
     */
    fun set(value: Any?, key: String) = handle.set(key, value)

    fun save(value: Any?, key: String) = set(value, key)

    fun f(value: Any?, key: String) = set(value, key)
}

data class LiteConfig(val subGamesEnabled: Boolean)

/**
 * open only forwards params to the screen function given at construction.
 */
class SimulationNavigationProvider(private val screen: (GameScreenGeneralParams) -> Screen) {
    fun open(params: GameScreenGeneralParams): Screen = screen(params)
}

class LinkNavigator(private val context: Context) {
    fun open(params: LinkParams) {
        // Opens the link with the context given at construction. The view model passes the
        // application context here.
        params.link.openBrowserForResult(context)
    }
}

/**
 * The nesting only carries the source: repository.dataSource.observeBetsOnPlayersAvailable()
 * returns it unchanged.
 */
class BetsOnPlayersAvailableUseCase(source: Flow<Boolean>) {
    val repository = Repository(DataSource(source))

    class Repository(val dataSource: DataSource)

    class DataSource(private val source: Flow<Boolean>) {
        fun observeBetsOnPlayersAvailable() = source
    }
}

class CardSectionRepository(private val source: Flow<gamemodels.CardSectionModel?>) {
    fun cardSectionFlow() = source
}

class ConnectionObserver(private val source: Flow<Boolean>) {
    fun observeConnection() = source
}

class FavoriteTeamsUseCase(private val source: Flow<List<favorites.FavoriteTeam>>) {
    fun observeFavoriteTeams() = source
}

/** The sub-game chip that the user picked; the game's own chip at the start. */
class FiltersUseCase {
    /**
     * Starts null and keeps only the latest selection, so earlier picks are overwritten, not
     * queued.
     */
    private val selected = MutableStateFlow<GameFilter?>(null)

    fun select(filter: GameFilter) {
        selected.value = filter
    }

    /**
     * Nothing is emitted until the first select. A collector that starts later gets the latest
     * selection at once.
     */
    fun observeFilters(): Flow<GameFilter> = selected.filterNotNull()
}

class GameBroadcastUseCase(private val source: Flow<GameBroadcast>) {
    fun observeBroadcast() = source
}
