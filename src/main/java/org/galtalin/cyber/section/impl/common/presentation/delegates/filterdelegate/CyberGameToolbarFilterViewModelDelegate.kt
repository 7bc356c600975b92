/*
 * Builds a toolbar's filter icons and one-off toolbar actions for a ViewModel, and runs all of its
 * work in that ViewModel's scope. setupObserve combines four input flows and writes a fresh
 * ToolbarFilterState on each emission, which getFilterState exposes as a StateFlow. Back and
 * time-filter clicks go through a channel that getShowFilterActionStateStream exposes. Collecting
 * that stream starts a background collection that keeps timeFilterAction current, and the
 * collection is cancelled when the stream completes. Search text is debounced before it is stored
 * and logged, and the other clicks call their use cases directly.
 */
package org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cybersection.ChangeStreamFilterUseCase
import cybersection.GetTimeFilterStreamUseCase
import cybersection.SetSearchQueryUseCase
import cybersection.SetTimeFilterUseCase
import designsystem.DsIconResId
import dispatchers.CoroutineDispatchers
import fatmanlogger.SearchFatmanLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.galtalin.analytics.domain.scope.search.SearchAnalytics
import org.galtalin.analytics.domain.scope.search.SearchScreenType
import org.galtalin.cyber.section.api.domain.model.feed_filter.TimeFilterModel
import org.galtalin.cyber.section.impl.gameslist.domain.usecase.ExpandMarketsUseCase
import org.galtalin.cyber.section.impl.gameslist.presentation.common.screen.CyberGamesScreen
import org.galtalin.feed.domain.models.TimeFilter
import org.galtalin.fatmananalytics.api.logger.searchbutton.SearchScreenValue
import org.galtalin.ui_core.utils.launchSafe

/**
 * The timeFilterAction passed in is what a time filter click sends until the time filter stream
 * emits its first value.
 */
internal class CyberGameToolbarFilterViewModelDelegate(
    private val viewModel: ViewModel,
    private val searchAnalytics: SearchAnalytics,
    private val getTimeFilterStreamUseCase: GetTimeFilterStreamUseCase,
    private val setSearchQueryUseCase: SetSearchQueryUseCase,
    private val changeStreamFilterUseCase: ChangeStreamFilterUseCase,
    private val setTimeFilterUseCase: SetTimeFilterUseCase,
    private val expandMarketsUseCase: ExpandMarketsUseCase,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val searchFatmanLogger: SearchFatmanLogger,
    private val isTranslation: Boolean,
    private val isChampInfoVisible: Boolean,
    private var timeFilterAction: OpenTimeFilterAction,
) {
    /**
     * All four icons start hidden until the first combined emission from setupObserve replaces
     * this state.
     */
    private val filterStateFlow = MutableStateFlow(
        ToolbarFilterState(
            searchIcon = HiddenToolbarFilterIcon,
            translationIcon = HiddenToolbarFilterIcon,
            streamIcon = HiddenToolbarFilterIcon,
            timeIcon = HiddenToolbarFilterIcon,
        )
    )
    /**
     * Set by initTimeFilterState and cancelled when the action stream completes, so the time
     * filter is only followed while someone collects actions.
     */
    private var timeFilterJob: Job? = null
    /**
     * Holds the pending debounced search, and each text change replaces it.
     */
    private var searchJob: Job? = null
    /**
     * A channel created with no capacity is a rendezvous channel, so send suspends its launched
     * coroutine until a collector receives the action. receiveAsFlow hands each action to only one
     * collector.
     */
    private val showFilterActionChannel = Channel<ToolbarFilterAction>()

    fun setupObserve(
        isTranslationVisibleFlow: Flow<Boolean>,
        isSearchActiveFlow: Flow<Boolean>,
        timeFilterFlow: Flow<TimeFilterModel>,
        isEnabledFlow: Flow<Boolean>,
        observeParams: ObserveParams,
    ) {
        // combine emits only after each of the four flows has emitted at least once. The
        // search-active value is ignored, but its emissions still rebuild the state. The
        // collection runs until viewModelScope is cancelled.
        combine(
            isTranslationVisibleFlow,
            isSearchActiveFlow,
            timeFilterFlow,
            isEnabledFlow,
        ) { isTranslationVisible, _, timeFilterModel, isEnabled ->
            setupObserveCombine(
                isTranslationVisible = isTranslationVisible,
                isEnabled = isEnabled,
                timeFilterModel = timeFilterModel,
                observeParams = observeParams,
            )
        }.launchIn(viewModel.viewModelScope)
    }

    private fun setupObserveCombine(
        isTranslationVisible: Boolean,
        isEnabled: Boolean,
        timeFilterModel: TimeFilterModel,
        observeParams: ObserveParams,
    ) {
        val searchIcon = ToolbarFilterIcon(
            iconRes = DsIconResId.ic_search,
            active = false,
            enabled = isEnabled,
        )
        // Example: isChampInfo true, isChampInfoVisible false and isTranslation true give a
        // visible icon, live-enabled when isTranslationVisible is true. Any other combination
        // hides it.
        val translationIcon = if (observeParams.isChampInfo && !isChampInfoVisible && isTranslation) {
            ToolbarFilterIcon(
                iconRes = if (isTranslationVisible) DsIconResId.ic_translation_live_enable else DsIconResId.ic_translation_live_disable,
                active = isTranslationVisible,
                enabled = isEnabled,
            )
        } else {
            HiddenToolbarFilterIcon
        }
        // The icon is active whenever the selected filter is anything other than TimeFilter.NOT.
        val timeFilterIcon = if (observeParams.isTimeFilter) {
            ToolbarFilterIcon(
                iconRes = if (timeFilterModel.timeFilter != TimeFilter.NOT) DsIconResId.ic_filter_active else DsIconResId.ic_filter_inactive,
                active = timeFilterModel.timeFilter != TimeFilter.NOT,
                enabled = isEnabled,
            )
        } else {
            HiddenToolbarFilterIcon
        }

        // The stream icon is always written as hidden here, whatever the inputs are.
        filterStateFlow.value = ToolbarFilterState(
            searchIcon = searchIcon,
            translationIcon = translationIcon,
            streamIcon = HiddenToolbarFilterIcon,
            timeIcon = timeFilterIcon,
        )
    }

    /**
     * onStart runs before the first action is received, so the time filter is already being
     * tracked by the time any click action is delivered.
     */
    fun getShowFilterActionStateStream(): Flow<ToolbarFilterAction> =
        showFilterActionChannel.receiveAsFlow()
            .onStart { initTimeFilterState() }
            .onCompletion { timeFilterJob?.cancel() }

    private fun initTimeFilterState() {
        // Starts collecting the time filter only once while the job is alive
        if (timeFilterJob?.isActive != true) {
            // Runs on the io dispatcher. Each emitted filter replaces timeFilterAction, so a later
            // time filter click sends the latest one.
            timeFilterJob = viewModel.viewModelScope.launchSafe({}, null, coroutineDispatchers.io) {
                getTimeFilterStreamUseCase().collect { timeFilter ->
                    timeFilterAction = OpenTimeFilterAction(timeFilter)
                }
            }
        }
    }

    fun getFilterState(): StateFlow<ToolbarFilterState> = filterStateFlow

    fun onBackClicked() {
        viewModel.viewModelScope.launch {
            showFilterActionChannel.send(BackClickedAction)
        }
    }

    fun onSearchTextChanged(query: String) {
        // Cancelling the previous job drops its pending delay. Example: typing "a" and then "ab"
        // within 500 ms stores and logs only "ab".
        searchJob?.cancel()
        searchJob = viewModel.viewModelScope.launch {
            // Waits SEARCH_DELAY_MS (500 ms) before storing the query and logging it to both
            // analytics loggers; a newer text cancels the wait.
            delay(SEARCH_DELAY_MS)
            setSearchQueryUseCase(query)
            searchAnalytics.logSearch(SearchScreenType.SPORT_CYBER_CHAMP, query)
            searchFatmanLogger.logSearch(
                CyberGamesScreen::class.java.simpleName,
                SearchScreenValue.SPORT_CYBER_CHAMP.searchScreenValue,
                query,
            )
        }
    }

    fun onStreamFilterClicked() {
        viewModel.viewModelScope.launch {
            changeStreamFilterUseCase()
        }
    }

    /**
     * Sends whatever action timeFilterAction holds at click time. If no filter has been emitted
     * yet, that is the constructor value.
     */
    fun onTimeFilterClicked() {
        viewModel.viewModelScope.launch {
            showFilterActionChannel.send(timeFilterAction)
        }
    }

    fun setTimeFilterState(timeFilter: TimeFilterModel) {
        viewModel.viewModelScope.launch {
            setTimeFilterUseCase(timeFilter)
        }
    }

    fun onExpandMarketClick() {
        viewModel.viewModelScope.launch {
            expandMarketsUseCase()
        }
    }

    private companion object {
        const val SEARCH_DELAY_MS = 500L
    }
}
