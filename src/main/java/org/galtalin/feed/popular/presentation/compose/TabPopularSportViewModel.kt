/*
 * Drives the popular tab. In one coroutine, the init block reads remote config and then starts the
 * INIT load, with subsports and special events as child coroutines. The sport list, connection and
 * card side-effect flows run as separate jobs in viewModelScope. The periodic loads run in a child
 * scope that loadData replaces on every call. Settings, the refresh interval and top-champs
 * availability are read from remote config on each access. One PopularContentScenario serves all
 * four section getters.
 */
package org.galtalin.feed.popular.presentation.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dayexpress.UiStateModel
import events.LineItem
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.galtalin.betting.event_card.presentation.delegates.GameCardViewModelDelegateImpl
import org.galtalin.betting.event_card.presentation.delegates.compose.EventCardBetsDelegate
import org.galtalin.betting.event_card.presentation.delegates.compose.EventCardDelegate
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.feed.data.EventDto
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.popular.presentation.compose.models.RequestType
import org.galtalin.feed.popular.presentation.udf.PopularSportDelegateImpl
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import popularstate.GameCardSideEffect
import popularstate.TabPopularSportViewState

/** The popular sports tab: live and line cards, top champs, day expresses, the sports strip and special events. */
class TabPopularSportViewModel(
    private val api: FeedApi,
    val remoteConfigUseCase: GetRemoteConfigUseCase,
    val specialEventsProvider: SpecialEventsProvider,
    val udfStore: PopularSportDelegateImpl,
    connectionFlow: Flow<Boolean>,
    gameCardDelegate: (CoroutineScope) -> GameCardViewModelDelegateImpl,
) : ViewModel() {
    class StateHolder {
        val b = MutableStateFlow(TabPopularSportViewState())
        /**
         * mutableState and the outer stateHolder are only aliases, of b and of holder.
         */
        val mutableState get() = b
    }

    val holder = StateHolder()
    val stateHolder get() = holder
    /**
     * This holds the popularsport view state, which differs from the popularstate one in holder;
     * requestLiveItems and the retry button read liveItems errors from it.
     */
    val udfStateHolder = UdfStateHolder(popularsport.TabPopularSportViewState())
    /**
     * A getter, so remoteConfigUseCase runs on every read, and settings and topChampsEnabled
     * reflect the config at that moment.
     */
    val remoteConfig get() = remoteConfigUseCase().feed
    val settings get() = PopularSettings(remoteConfig.popularLive, remoteConfig.extendedMode)
    val lineLiveUseCase: suspend () -> PopularSettings = { settings }
    val eventCardDelegate = EventCardDelegate()
    /**
     * Built with viewModelScope, so its work ends when the ViewModel is cleared.
     */
    val eventCardBets = EventCardBetsDelegate(gameCardDelegate(viewModelScope), viewModelScope)
    val eventCardDelegateProvider = Provider<Any> { eventCardDelegate }
    val topLineChampsAdapter = TopChampsAdapter()
    val topLiveChampsDelegate = TopLiveChampsDelegate()
    val errorHandler = PopularErrorHandler()
    val subsportsUseCase = SubsportsUseCase(api)
    val sportListUseCase = SportListUseCase(api)
    /**
     * periodic reads the lambda when its flow is collected, so a new interval reaches loads that
     * start later.
     */
    private val scenario = PopularContentScenario(api) { remoteConfig.refreshSeconds }
    val getLiveItemsScenario get() = scenario
    val getLineItemsScenario get() = scenario
    val topChampsScenario get() = scenario
    val dayExpress get() = scenario
    /**
     * Buffered so that card effects mapped while no fragment collects wait for the next collector;
     * send suspends once the buffer is full.
     */
    private val sideEffectChannel = Channel<GameCardSideEffect>(Channel.BUFFERED)
    val sideEffects = sideEffectChannel.receiveAsFlow()
    private var contentScope: CoroutineScope? = null

    init {
        // Inside this coroutine the config comes first, then the INIT load; runCatching keeps a
        // failure of subsports or special events from failing this coroutine.
        viewModelScope.launch {
            initRemoteConfigIfNeeded2()
            loadData(RequestType.INIT)
            launch { runCatching { loadSubsports() } }
            launch { runCatching { TabPopularSportViewModelUpdateSpecialEventInfo2(this@TabPopularSportViewModel).invoke(this) } }
        }
        // Started right away as its own job, not after the config load above.
        flow<List<sportlist.SportListItem>> { TabPopularSportViewModelUpdateSportListItems2(this@TabPopularSportViewModel).invoke(this) }
            .onEach { TabPopularSportViewModelUpdateSportListItems3(this).invoke(it) }
            .catch { TabPopularSportViewModelUpdateSportListItems4(this@TabPopularSportViewModel).invoke(it) }
            .launchIn(viewModelScope)
        connectionFlow
            .onEach { TabPopularSportViewModelSubscribeConnectionState1(this).invoke(it) }
            .catch { TabPopularSportViewModelSubscribeConnectionState2(this@TabPopularSportViewModel).invoke(this, it) }
            .launchIn(viewModelScope)
        eventCardDelegate.sideEffects
            .map(TabPopularSportViewModelObserveDelegates3_1.INSTANCE)
            .onEach { sideEffectChannel.send(it) }
            .launchIn(viewModelScope)
    }

    fun currentState(): TabPopularSportViewState = holder.b.value

    /** Starts the periodic loads anew; the loads of an earlier request stop. */
    fun loadData(requestType: RequestType) {
        // The old scope is cancelled first so that two requests' timers never run at once.
        contentScope?.cancel()
        // The SupervisorJob is parented to viewModelScope's Job: one section's failure doesn't
        // cancel the others, and clearing the ViewModel still cancels all of them.
        val scope = CoroutineScope(viewModelScope.coroutineContext + SupervisorJob(viewModelScope.coroutineContext[Job]))
        contentScope = scope
        loadPeriodicalContent(requestType, scope)
    }

    fun requestLiveItems(): Boolean {
        // Returns true only when live items have failed, after starting an INTERNET_OK reload;
        // otherwise nothing reloads.
        val failed = (udfStateHolder.b.value as popularsport.TabPopularSportViewState).liveItems is popularsport.ErrorState
        if (failed) loadData(RequestType.INTERNET_OK)
        return failed
    }

    fun isTopChampsAvailable() = remoteConfig.topChampsEnabled

    suspend fun getLiveItemsUseCase(model: ItemsModel, extendedMode: Boolean, isUpdate: Boolean) = items(true, model)

    suspend fun getLineItemsUseCase(model: ItemsModel, extendedMode: Boolean, isUpdate: Boolean) = items(false, model)

    private suspend fun items(live: Boolean, model: ItemsModel): List<LineItem> =
        api.events(live, model.sportIds, model.count)
            .filter { model.screenType == ScreenType.LiveSports || it.top }
            .map(EventDto::toLineItem)

    suspend fun updateDayLineExpressList() = expresses(false)

    suspend fun updateDayLiveExpressList() = expresses(true)

    private suspend fun expresses(live: Boolean) = api.dayExpress(live).map { UiStateModel(it.id, it.coef, it.events) }

    fun topLiveChampsError(throwable: Throwable, scope: CoroutineScope) {
        // Launched in viewModelScope, so the handling runs even if the given content scope is
        // cancelled.
        viewModelScope.launch { TabPopularSportViewModelLoadTopLiveChamps4(this@TabPopularSportViewModel, scope).invoke(throwable) }
    }

    fun dayLiveExpressError(throwable: Throwable, scope: CoroutineScope) {
        viewModelScope.launch { loadDayLiveExpress4(throwable, scope) }
    }

    fun dayLineExpressError(throwable: Throwable, scope: CoroutineScope) {
        viewModelScope.launch { loadDayLineExpress4(throwable, scope) }
    }

    fun onRetryLiveItems() {
        viewModelScope.launch { loadLiveItemsRetry() }
    }
}

/**
 * Positional arguments, so their order must match LineItem's constructor.
 */
internal fun EventDto.toLineItem() = LineItem(id, sportId, champName, team1, team2, live, markets, start)
