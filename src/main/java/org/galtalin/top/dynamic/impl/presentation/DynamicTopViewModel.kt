/*
 * Holds the top screen's state and starts each section's load. Construction reads the remote
 * config into the state and starts a loop that loads the instant games every GAMES_UPDATE_MILLIS
 * and rebuilds their sections. It also forwards game card side effects as screen events, reloads
 * content or reports an error as the connection changes, and starts the first content pass.
 * Section results reach the screen through updateSection, which merges a Section into
 * DynamicTopState, and one-off events go through TopEvents. Each section keeps its own Job field,
 * so clearActiveContent can cancel one set of loads while the games sections keep running.
 */
package org.galtalin.top.dynamic.impl.presentation

import aggregatormodel.PromoHolder
import aggregatormodel.RecommendedItem
import champslive.SportChampsLiveEvent
import eventcard.ComposeGameCardDelegateSideEffect
import gameresult.SportGame
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.udf.PopularDashboardUdfDelegate
import org.galtalin.betting.event_card.presentation.delegates.GameCardViewModelDelegateImpl
import org.galtalin.betting.event_card.presentation.delegates.compose.EventCardBetsDelegate
import org.galtalin.top.core.domain.cyber.CyberLoadResult
import org.galtalin.top.core.presentation.model.TopLottieModel.LottieErrorType
import org.galtalin.top.core.utils.flow.launchCatching
import org.galtalin.top.dynamic.impl.domain.ImageUrlProvider
import org.galtalin.top.dynamic.impl.domain.OneXGameResultMapper
import org.galtalin.top.dynamic.impl.domain.TopContentScenario
import sportfilter.SportFilterItem
import topmodel.AggregatorMonthState
import topmodel.DynamicTopState
import topmodel.Error
import topmodel.OneXGamesCategoriesState
import topmodel.OneXGamesSpotlightState
import topmodel.OneXGamesTapeState
import topmodel.RefreshState
import topmodel.Section
import topmodel.TopConfig
import tournaments.AggregatorTournament

/**
 * IO is the default for loads and Default for background work; passing other dispatchers moves
 * where the view model's loads run.
 */
class TopDispatchers(val io: CoroutineDispatcher = Dispatchers.IO, val background: CoroutineDispatcher = Dispatchers.Default)

/** One-off events for the screen, sent from anywhere without suspending. */
class TopEvents {
    /**
     * UNLIMITED means trySend never fails for lack of space, and events wait here until they are
     * collected.
     */
    private val channel = Channel<Any>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to a single collector, so two collectors would split the
     * events between them.
     */
    val flow = channel.receiveAsFlow()

    fun send(event: Any) {
        channel.trySend(event)
    }
}

/** A section's action store: the actions that its loads hand on, in order. */
class SectionActionDelegate {
    val actions = MutableStateFlow<List<Any>>(emptyList())

    /**
     * update appends atomically, so actions handed on at the same time are all kept.
     */
    fun onAction(action: Any) = actions.update { it + action }
}

/** The game cards of the sport sections: a click asks to open the game; their markets and stars go to [bets]. */
class GameCardDelegate(val bets: EventCardBetsDelegate) {
    /**
     * The 8-slot buffer lets tryEmit return at once. With no subscriber an effect is dropped, and
     * with 8 unread effects any further ones are dropped.
     */
    val sideEffects = MutableSharedFlow<ComposeGameCardDelegateSideEffect>(extraBufferCapacity = 8)

    fun onGameClick(game: SportGame) {
        sideEffects.tryEmit(ComposeGameCardDelegateSideEffect.OpenGame(game.id, game.sportId, game.live))
    }
}

data class ConnectionErrorEvent(val screenType: Int)

/** The top screen: the sections that the config turns on, each loaded by its own job. */
class DynamicTopViewModel(
    private val scenario: TopContentScenario,
    private val remoteConfig: StateFlow<Map<String, Any?>>,
    connection: Flow<Boolean>,
    gameCard: (CoroutineScope) -> GameCardViewModelDelegateImpl,
    val coroutineDispatchers: TopDispatchers = TopDispatchers(),
) : ViewModel() {
    private val stateHolder = MutableStateFlow(DynamicTopState())
    /**
     * Read-only view of stateHolder; currentState reads the latest snapshot.
     */
    val state: StateFlow<DynamicTopState> = stateHolder
    val currentState get() = stateHolder.value
    val refreshStateHolder = MutableStateFlow(RefreshState())
    val events = TopEvents()
    /**
     * Each section group keeps its own list of handed-on actions.
     */
    val udfDelegate = SectionActionDelegate()
    val aggregatorDelegate = SectionActionDelegate()
    val bannerDelegate = SectionActionDelegate()
    val cyberDelegate = SectionActionDelegate()
    val gamesUdfDelegate = PopularDashboardUdfDelegate()
    /**
     * Built with viewModelScope, so the delegate's work ends when the view model is cleared.
     */
    val gameCardDelegate = GameCardDelegate(EventCardBetsDelegate(gameCard(viewModelScope), viewModelScope))
    val dispatchers get() = coroutineDispatchers

    /** The instant games under maintenance, as the games sections report them. */
    val gameIds = MutableStateFlow(emptyList<Long>())

    /**
     * contentJob runs the instant games loop, and each other field holds the current load of one
     * section so it can be cancelled.
     */
    var contentJob: Job? = null
    var contentReloadJob: Job? = null
    var sportFilterTapeJob: Job? = null
    var bannerTapeJob: Job? = null
    var sportGamesLiveJob: Job? = null
    var sportGamesLineJob: Job? = null
    var sportChampsLiveJob: Job? = null
    var aggregatorRecommendedJob: Job? = null
    var aggregatorTournamentJob: Job? = null
    var aggregatorCategoriesJob: Job? = null
    var aggregatorMonthProvidersJob: Job? = null
    var aggregatorPromoGamesJob: Job? = null
    var virtualGamesJob: Job? = null
    var cyberDisciplinesJob: Job? = null
    var cyberPopularLiveJob: Job? = null
    var cyberPopularLineJob: Job? = null
    var cyberChampsJob: Job? = null
    var cyberUpdateJob: Job? = null
    var cyberPopularLineRetryJob: Job? = null
    var cyberPopularLiveRetryJob: Job? = null
    var dataLoadingJob: Job? = null

    /**
     * Each of these getters returns the same scenario.
     */
    val observeScenario get() = scenario
    val getFilteredIdList get() = scenario
    val swipeRefreshProvider get() = scenario
    val bannerTapeScenario get() = scenario
    val cmsBannerScenario get() = scenario
    val profileScenario get() = scenario
    val geoRegionUseCase get() = scenario
    /**
     * Bound references to the one scenario, so every use case shares its caches.
     */
    val getFilteredIdListUseCase = scenario::lineGames
    val getMarketGroupChampsIdListUseCase = scenario::liveChamps
    val getAggregatorBonusGamesIdListUseCase = scenario::bonusGames
    val getAggregatorTournamentsUseCase = scenario::tournaments
    val getPromoGamesIdListUseCase = scenario::promoGames
    val getCyberDisciplinesScenario = scenario::cyberDisciplines
    val getCyberChampsScenario = scenario::cyberChamps
    val categoriesUseCase = scenario::categories
    val monthProviderUseCase = scenario::monthProvider
    val topCyberPopularGamesScenario = scenario::cyberPopular
    val getGameCategoriesUseCase = scenario::gameCategories
    val getLastGpResultUseCase = scenario::getLastGpResult
    val gamesWorkStatusUseCase = scenario::gamesWorkStatus
    val oneXGameResultMapper = OneXGameResultMapper(ImageUrlProvider(scenario::imageBaseUrl))

    /**
     * Starts during construction on io and copies the current remote config into the state;
     * awaitInitialLoad waits for it.
     */
    private val initialLoad = viewModelScope.async(coroutineDispatchers.io) {
        stateHolder.update { it.copy(config = TopConfig.from(remoteConfig.value)) }
    }
    /**
     * Completed by the first games list or by the end of the games job, whichever comes first. A
     * second complete does nothing, and waiters return even if the games never load.
     */
    private val secondLoad = CompletableDeferred<Unit>()

    /** The instant games, loaded again every few minutes. */
    internal val contentFlow = flow {
        // Runs until the collecting job is cancelled. A failing loadGames ends the loop, because
        // launchCatching stops at the first exception.
        while (true) {
            emit(scenario.loadGames())
            // 300,000 ms, which is five minutes between loads.
            delay(GAMES_UPDATE_MILLIS)
        }
    }

    init {
        // The first list goes to collectFirstItem and every later one to loadAdditionalGames, on
        // the io dispatcher.
        contentJob = (viewModelScope + dispatchers.io).launchCatching(contentFlow, { collectFirstItem(it) }, { loadAdditionalGames(it) })
        // Covers a games job that fails or is cancelled before its first list.
        contentJob?.invokeOnCompletion { secondLoad.complete(Unit) }
        viewModelScope.launch {
            // Each card effect is mapped to an event for the fragment.
            gameCardDelegate.sideEffects.map(ComposeGameCardSideEffectMapper).collect { events.send(it) }
        }
        viewModelScope.launch {
            // drop(1) skips the first value the connection flow emits, so only later values reload
            // content or report an error.
            connection.drop(1).collect { connected -> if (connected) reloadContent() else onHandleConnectionError() }
        }
        // The first content pass starts during construction.
        reloadContent()
    }

    fun currentState() = currentState

    @JvmName("topState")
    fun getCurrentState() = currentState

    /**
     * update retries its lambda if the state changed in between, so sections finishing together
     * don't overwrite each other. The four functions below only forward here.
     */
    fun updateSection(section: Section<*>) = stateHolder.update { it.with(section) }

    fun updateState(section: Section<*>) = updateSection(section)

    fun post(section: Section<*>) = updateSection(section)

    fun setState(section: Section<*>) = updateSection(section)

    fun updateContentState(section: Section<*>) = updateSection(section)

    /**
     * Only the lottie field changes, and every section stays as it is.
     */
    fun updateLottieStatus(type: LottieErrorType) = stateHolder.update { it.copy(lottie = type) }

    fun showLottieError(type: LottieErrorType) = updateLottieStatus(type)

    suspend fun awaitInitialLoad() = initialLoad.await()

    suspend fun awaitSecondLoad() = secondLoad.await()

    /**
     * Waits for the games loop's first list or its end, not for initialLoad.
     */
    suspend fun ensureLoaded() = awaitSecondLoad()

    suspend fun collectFirstItem(games: List<GpResult>) {
        // secondLoad is completed before the sections are built, so waiters resume as soon as the
        // first list arrives.
        secondLoad.complete(Unit)
        loadAdditionalGames(games)
    }

    /** The games sections are built again from the latest list. */
    suspend fun loadAdditionalGames(games: List<GpResult>) {
        // The maintenance list is cleared first, and the games sections may fill it again as they
        // build.
        gameIds.value = emptyList()
        loadOneXGamesTapeState()
        loadOneXGamesCategoriesState()
        loadOneXGamesSpotlightState()
    }

    fun setGameIds(ids: List<Long>) {
        gameIds.value = ids
    }

    fun refreshWorkStatus() {
        // Rebuilds the games sections from the cached list with its current work statuses, without
        // asking the backend for games.
        viewModelScope.launch(dispatchers.io) { loadAdditionalGames(scenario.getLastGpResult()) }
    }

    fun onRefresh() {
        refreshStateHolder.value = RefreshState(isRefreshing = true)
        reloadContent()
    }

    fun reloadContent() {
        // The previous content pass is not cancelled here; dataLoadingJob holds only the newest
        // one.
        dataLoadingJob = viewModelScope.launch { launchContentReceiving() }
    }

    /** The sections that a content pass loads start again; the games sections keep theirs. */
    fun clearActiveContent() {
        // Cancels these fifteen section jobs and skips any that are null. contentJob,
        // contentReloadJob, dataLoadingJob, cyberUpdateJob and the two retry jobs keep running.
        listOf(sportFilterTapeJob, bannerTapeJob, sportGamesLiveJob, sportGamesLineJob, sportChampsLiveJob, aggregatorRecommendedJob, aggregatorTournamentJob,
            aggregatorCategoriesJob, aggregatorMonthProvidersJob, aggregatorPromoGamesJob, virtualGamesJob, cyberDisciplinesJob, cyberPopularLiveJob,
            cyberPopularLineJob, cyberChampsJob).forEach { it?.cancel() }
        // Keeps only the three instant games section states, so every other section starts again
        // from an empty state.
        stateHolder.update { state -> state.copy(states = state.states.filterValues { it is OneXGamesTapeState || it is OneXGamesCategoriesState || it is OneXGamesSpotlightState }) }
    }

    /**
     * Both run on io in viewModelScope and end when the view model is cleared.
     */
    fun launchJob(task: ViewModelTask): Job = viewModelScope.launch(dispatchers.io) { task() }

    fun asyncLoadData(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(dispatchers.io, block = block)

    fun processCommonNotFoundException(throwable: Throwable) = throwable.printStackTrace()

    /**
     * Only cancels the running live games load.
     */
    fun sportGamesLiveInit() = sportGamesLiveJob?.cancel()

    fun aggregatorCardList() = Unit

    fun aggregatorBanner() = Unit

    fun onSportFilterTapeLoaded(tape: List<SportFilterItem>) = onSportFilterTapeUpdate(tape)

    fun onSportFilterTapeError(throwable: Throwable) = onSportFilterTapeFailure(throwable)

    suspend fun onSportGamesLiveError(throwable: Throwable) = onSportGamesLiveFailed()

    suspend fun onSportGamesLineError(throwable: Throwable) = onSportGamesLineFailed()

    fun onSportChampsLiveLoaded(event: SportChampsLiveEvent) = onSportChampsLiveEvent(event)

    fun onSportChampsLiveError(throwable: Throwable) = onSportChampsLiveFailure()

    suspend fun loadBannerTapeContent() = LoadBannerTapeBlock(this)(viewModelScope)

    suspend fun onAggregatorRecommendedLoaded(games: List<RecommendedItem>) = loadAggregatorRecommended(games)

    suspend fun onAggregatorRecommendedError(throwable: Throwable) = loadAggregatorRecommendedError(throwable)

    suspend fun onAggregatorTournamentLoaded(tournaments: List<AggregatorTournament>) = LoadAggregatorTournamentCollector(this)(tournaments)

    suspend fun onAggregatorTournamentError(throwable: Throwable) = LoadAggregatorTournamentErrorHandler(this)(throwable)

    suspend fun loadAggregatorCategoriesContent() = loadAggregatorCategories()

    suspend fun loadAggregatorMonthProvidersContent() = loadAggregatorMonthProvider()

    /**
     * A month provider failure leaves that section in Error with no provider.
     */
    fun onAggregatorMonthProvidersError(throwable: Throwable) = updateState(AggregatorMonthState(Error, null))

    suspend fun onAggregatorPromoGamesLoaded(promo: PromoHolder?) = loadAggregatorPromoGames(promo)

    suspend fun onAggregatorPromoGamesError(throwable: Throwable) = loadAggregatorPromoGamesError(throwable)

    suspend fun onVirtualGamesError(throwable: Throwable) = onVirtualGamesFailed()

    suspend fun onCyberDisciplinesLoaded(result: CyberLoadResult) = LoadCyberDisciplinesCollector(this)(result)

    suspend fun onCyberDisciplinesError(throwable: Throwable) = LoadCyberDisciplinesErrorHandler(this)(throwable)

    suspend fun onCyberChampsLoaded(result: CyberLoadResult) = LoadCyberChampsCollector(this)(result)

    suspend fun onCyberChampsError(throwable: Throwable) = LoadCyberChampsErrorHandler(this)(throwable)

    suspend fun loadCyberPopularLiveContent() = loadCyberPopularLive()

    suspend fun loadCyberPopularLineContent() = loadCyberPopularLine()

    /**
     * Waits RETRY_DELAY_MILLIS (5,000 ms) before loading again. If the job is cancelled during the
     * wait, the load is skipped.
     */
    suspend fun reloadCyberPopularLive() {
        delay(RETRY_DELAY_MILLIS)
        loadCyberPopularLive()
    }

    /**
     * The line counterpart of reloadCyberPopularLive, with the same 5,000 ms wait.
     */
    suspend fun reloadCyberPopularLine() {
        delay(RETRY_DELAY_MILLIS)
        loadCyberPopularLine()
    }

    companion object {
        /**
         * A five-second wait before a cyber popular retry.
         */
        const val RETRY_DELAY_MILLIS = 5_000L
        /**
         * Five minutes between instant games loads.
         */
        const val GAMES_UPDATE_MILLIS = 300_000L
    }
}
