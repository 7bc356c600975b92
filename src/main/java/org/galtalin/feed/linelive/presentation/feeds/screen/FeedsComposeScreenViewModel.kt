/*
 * Holds the feeds screen's state and wires its inputs to it. The flag flows, several seeded from
 * the saved state handle, are collected in init and passed to observer functions, while the UI
 * writes to them directly or through the handlers below. One-off events go through a buffered
 * channel to a single collector. Sports and search data come from FeedApi and are merged into
 * sportsState and the state holder.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import feedmodels.TestDomainEnabledToggled
import filtersmodel.TimeFilterChipModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.domain.models.ChampsSortType
import org.galtalin.feed.domain.models.LineLiveScreenType
import org.galtalin.feed.domain.models.TimeFilter
import org.galtalin.feed.linelive.presentation.models.ScreenState
import org.galtalin.feed.presentation.models.TimeFilterPeriodType
import org.galtalin.remoteconfig.domain.models.FeedConfigModel
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import sportlist.SportListItem
import sportsmodel.SportScreenState

/** The line/live feeds screen: search, time filter, followed countries and the screen's flags. */
class FeedsComposeScreenViewModel(
    val savedStateHandle: SavedStateHandle,
    val lineLiveScreenType: LineLiveScreenType,
    private val api: FeedApi,
    private val remoteConfigUseCase: GetRemoteConfigUseCase,
    val searchUseCase: FeedSearchUseCase,
    val followedCountriesUseCase: FollowedCountriesUseCase,
    val followedCountriesScenario: FollowedCountriesScenario,
    val domainStateToggledUseCase: () -> Boolean,
    connectionFlow: Flow<Boolean>,
    reselections: Flow<*>,
) : ViewModel() {
    /**
     * Restores the typed query after process death; the query is empty when none was saved.
     */
    val stateHolder = FeedsStateHolder(FeedsScreenState(searchQuery = savedStateHandle["KEY_SEARCH_QUERY"] ?: ""))
    val savedStateStore = SavedStateStore(savedStateHandle)
    val countriesSource get() = followedCountriesUseCase
    val selectedCountries get() = followedCountriesUseCase.repository.dataSource
    val showTestBannerToggledUseCase: suspend () -> FeedConfigModel = { remoteConfigUseCase().feed }
    val sportsState = MutableStateFlow(SportScreenState())
    val timeFilterFlow = MutableStateFlow(TestDomainEnabledToggled())
    val sportIdFlow = MutableStateFlow<Long?>(null)
    val champSortTypeFlow = MutableStateFlow(savedStateHandle["KEY_CHAMP_SORT_TYPE"] ?: ChampsSortType.BY_POPULARITY)
    /**
     * One slot of buffer lets emit return without waiting for the collector.
     */
    val closeKeyboardRequester = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val multiselectFlow = MutableStateFlow(savedStateHandle["KEY_MULTISELECT_ACTIVE_STATE"] ?: false)
    val screenStateFlow = MutableStateFlow(savedStateHandle["KEY_SCREEN_STATE"] ?: ScreenState.SPORTS)
    val streamFlow = MutableStateFlow(savedStateHandle["KEY_STREAM_ACTIVE_STATE"] ?: false)
    /**
     * Each action goes to one collector only; sendAction suspends once the buffer is full.
     */
    private val actions = Channel<Any>(Channel.BUFFERED)
    val actionFlow = actions.receiveAsFlow()
    /**
     * True for both LIVE and LIVE_STREAM.
     */
    private val live = lineLiveScreenType != LineLiveScreenType.LINE
    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            // Runs to completion before any collector starts or the sports load.
            initRemoteConfigIfNeeded2()
            // runCatching keeps a failure here from cancelling the parent coroutine and with it
            // every sibling collector.
            launch { runCatching { subscribeToFollowedCountriesFlow() } }
            launch { timeFilterFlow.collect { collectTimeFilterState(it) } }
            launch { champSortTypeFlow.collect { observeChampSortTypeStream(it) } }
            launch { closeKeyboardRequester.collect { observeCloseKeyboardRequester() } }
            launch { connectionFlow.collect { observeConnection(it) } }
            launch { multiselectFlow.collect { observeMultiselectState(it) } }
            launch { screenStateFlow.collect { observeScreenStateStream(it) } }
            launch { streamFlow.collect { observeStreamState(it) } }
            launch { reselections.collect { sportsState.update { it.copy(shouldScrollToTop = true) } } }
            // Runs in the parent after the children are launched, so it overlaps with the
            // collectors.
            reloadFeeds()
        }
    }

    fun currentState(): FeedsScreenState = stateHolder.b.value

    fun updateState(block: (FeedsScreenState) -> FeedsScreenState) = stateHolder.update(block)

    suspend fun sendAction(action: Any) = actions.send(action)

    fun isSupportCustomDateFilter() = remoteConfigUseCase().feed.customDateFilter

    fun isUntil24Hours() = !isSupportCustomDateFilter()

    /**
     * With HOURS_AND_CUSTOM all seven filters become chips, otherwise the six without CUSTOM_DATE;
     * the chip equal to the current filter is selected.
     */
    fun timeFilterUiModelMapper(periodType: TimeFilterPeriodType): List<TimeFilterChipModel> =
        TimeFilter.entries
            .filter { periodType == TimeFilterPeriodType.HOURS_AND_CUSTOM || it != TimeFilter.CUSTOM_DATE }
            .map { TimeFilterChipModel(it, it == currentState().timeFilter) }

    suspend fun loadSearchResults(query: String) {
        // A blank query clears the results without a request; a failed search also yields an empty
        // list.
        val results = if (query.isBlank()) emptyList() else runCatching { api.search(query, live) }.getOrDefault(emptyList())
        stateHolder.update { it.copy(searchResults = results) }
    }

    suspend fun reloadFeeds() {
        // On failure the previous sports list is kept.
        runCatching { api.sports(remoteConfigUseCase().settings.langId) }.onSuccess { sports ->
            sportsState.update { state -> state.copy(sports = sports.map { SportListItem(it.id, it.name) }) }
        }
    }

    fun onSearchQueryChanged(query: String) {
        // Cancels the previous search so a query the user has already typed past does not keep
        // running.
        searchJob?.cancel()
        searchJob = viewModelScope.launch { applySearchQuery(query) }
    }

    fun onTimeFilterClicked() {
        viewModelScope.launch { emitTimeFilterClicked() }
    }

    fun onTimeFilterChosen(filter: TimeFilter) {
        // Sets the flow and marks only the matching chip as selected, so both stay in step.
        timeFilterFlow.value = TestDomainEnabledToggled(filter)
        stateHolder.update { state ->
            state.copy(timeFilterList = state.timeFilterList.map { it.copy(isSelected = it.filter == filter) }.toImmutableList())
        }
    }

    fun onRemoveCountry(countryId: Int) {
        viewModelScope.launch { removeFollowedCountry(countryId) }
    }

    fun onSportClicked(sport: SportListItem) {
        // Records the sport, asks the UI to hide the keyboard, then switches the screen to the
        // champs list.
        sportIdFlow.value = sport.id
        updateState { it.copy(closeKeyboard = true) }
        screenStateFlow.value = ScreenState.CHAMPS
    }

    /**
     * Clears the flag that reselections set, so the list does not scroll again on the next state.
     */
    fun onScrolledToTop() = sportsState.update { it.copy(shouldScrollToTop = false) }
}
