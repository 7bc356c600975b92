/*
 * Holds the fight statistic screen state and keeps it in step with the header, theme and
 * connection flows. On creation it starts a load with shimmers, a loop that refreshes the remote
 * header five seconds after each attempt, and collectors for the header, the theme and the
 * connection. All of them run in viewModelScope, so they stop when the view model is cleared.
 * State lives in the UdfStateHolder; it is read through state and changed only through update, and
 * both go through unchecked casts.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

import androidx.lifecycle.viewModelScope
import header.HeaderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.onexcore.themes.Theme
import org.galtalin.statistic.common.presentation.StatisticErrorHandler
import org.galtalin.statistic.fight_statistic.domain.GetFightStatisticUseCase
import org.galtalin.statistic.statistic_core.domain.models.CoreHeaderModel
import org.galtalin.ui_core.utils.launchJob
import resourcesimpl.ResourceManagerImpl
import uimodel.FightStatisticUiState
import uimodel.StatisticErrorState
import uimodel.StatisticShimmerState

class FightStatisticViewModel(
    val gameId: String,
    val sportId: Long,
    val getFightStatisticUseCase: GetFightStatisticUseCase,
    val resourceManager: ResourceManagerImpl,
    val errorHandler: StatisticErrorHandler,
    val getTeamImagesUseCase: suspend (String, Long, Theme, Long) -> List<String>,
    val updateHeaderDataUseCase: suspend (String) -> Unit,
    header: Flow<HeaderState>,
    coreHeaderModel: Flow<CoreHeaderModel>,
    theme: Flow<Theme>,
    connection: Flow<Boolean>,
) : UdfViewModel(stateHolder = UdfStateHolder(FightStatisticUiState())) {
    var shimmerJob: Job? = null
    var updateRemoteHeaderJob: Job? = null

    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<FightStatisticUiState> get() = stateHolder.b as StateFlow<FightStatisticUiState>

    init {
        loadData(showShimmers = true)
        updateRemoteHeaderJob = viewModelScope.launch {
            while (true) {
                // Failures are swallowed so that one failed refresh does not end the loop; the
                // loop ends only when its scope is cancelled.
                runCatching { runUpdateRemoteHeaderData() }
                delay(HEADER_UPDATE_PERIOD_MILLIS)
            }
        }
        // Emits only after both the header and the core model have emitted once, then again on
        // each change of either.
        combine(header, coreHeaderModel, ::Pair).onEach { (header, core) -> observeHeaderState(header, core) }.launchIn(viewModelScope)
        theme.onEach { observeTheme(it) }.launchIn(viewModelScope)
        // drop(1) skips the first value, so only later connection changes reach observeConnection.
        connection.drop(1).onEach { observeConnection(it) }.launchIn(viewModelScope)
    }

    fun launchJob(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    fun renderShimmers() = update { it.copy(componentsList = StatisticShimmerState) }

    /**
     * The throwable is not used; every error leads to the same error state.
     */
    fun showErrorState(throwable: Throwable) = update { it.copy(componentsList = StatisticErrorState) }

    fun loadData(showShimmers: Boolean) {
        viewModelScope.launchJob(onError = FightStatisticViewModelLoadDataError(this)) { loadDataSuspend(showShimmers) }
    }

    fun refreshHeader() {
        viewModelScope.launch { runCatching { runUpdateRemoteHeaderData() } }
    }

    @Suppress("UNCHECKED_CAST")
    private fun update(reduce: (FightStatisticUiState) -> FightStatisticUiState) =
        (stateHolder.b as MutableStateFlow<FightStatisticUiState>).update(reduce)

    private companion object {
        const val HEADER_UPDATE_PERIOD_MILLIS = 5_000L
    }
}
