/*
 * Holds the players statistic screen's selection and content state: the chosen tab index, an
 * optional team filter, the current ContentEvent, and buffered channels for info and selector
 * events. From init, header states are forwarded to CollectHeaderState. Tab loads, icon clicks and
 * team selection each launch a coroutine that runs a separate action object with this view model.
 * Tab names and keys come straight from the statistic cached in the repository's local data
 * source. ContentAction reads the same cache, so no table appears until a statistic is stored
 * there.
 */
package org.galtalin.statistic.player.impl.player.players_statistic.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.galtalin.statistic.player.impl.player.players_statistic.domain.GetPlayersStatisticUseCase
import org.galtalin.statistic.player.impl.player.players_statistic.domain.SetStatisticParamsUseCase
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderState
import org.galtalin.ui_core.utils.launchJob
import statisticmappers.toTabs
import statisticstates.ContentEvent
import statisticstates.EmptyEvent
import statisticstates.LoadingEvent

class PlayersStatisticViewModel(
    val gameId: String,
    val setStatisticParamsUseCase: SetStatisticParamsUseCase,
    val getPlayersStatisticUseCase: GetPlayersStatisticUseCase,
    header: Flow<HeaderState>,
) : ViewModel() {
    /**
     * Holds the job of the latest loadContent call.
     */
    var contentJob: Job? = null
    /**
     * Index into statistic.tables; ContentAction shows nothing when the index is out of range.
     */
    var selectedTabPosition = 0
    val selectedTeamId = MutableStateFlow<Long?>(null)
    val contentState = MutableStateFlow<ContentEvent>(LoadingEvent)
    /**
     * Buffered, so events sent before the fragment starts collecting wait in the channel instead
     * of suspending the sender.
     */
    val infoIconEvents = Channel<String>(Channel.BUFFERED)
    val selectorsIconEvents = Channel<String>(Channel.BUFFERED)

    init {
        header.onEach { CollectHeaderState(this)(it) }.launchIn(viewModelScope)
    }

    /**
     * Empty while no statistic is cached.
     */
    fun tabs(): List<String> = getPlayersStatisticUseCase.repository.localDataSource.statistic?.toTabs().orEmpty()

    /**
     * Empty when no statistic is cached or when position is past the last table.
     */
    fun getTabKey(position: Int): String =
        getPlayersStatisticUseCase.repository.localDataSource.statistic?.tables?.getOrNull(position)?.key.orEmpty()

    fun loadContent(tabPosition: Int) {
        // A failure inside the load shows the empty state.
        contentJob = viewModelScope.launchJob(onError = { showEmptyState() }) { LoadContent(this@PlayersStatisticViewModel, tabPosition)(this) }
    }

    internal suspend fun runContentAction(action: ContentAction) = action(viewModelScope)

    fun showEmptyState() {
        contentState.value = EmptyEvent
    }

    fun onInfoIconClicked() = viewModelScope.launch { OnInfoIconClicked(this@PlayersStatisticViewModel)(this) }

    fun onSelectorsIconClicked() = viewModelScope.launch { OnSelectorsIconClicked(this@PlayersStatisticViewModel)(this) }

    fun onTeamSelected(teamId: Long?) = viewModelScope.launch {
        selectedTeamId.value = teamId
        // Tag 2 makes ContentAction pass the team-filtered panel to the selector handler instead
        // of the tab handler.
        runContentAction(ContentAction(this@PlayersStatisticViewModel, 2))
    }
}
