/*
 * Loads the lineup statistic into a UdfStateHolder and keeps the selected page in a separate
 * screen state. Loading starts with shimmers on creation. Connection changes after the first value
 * go to observeConnectionBody. state and updateState reach the holder through unchecked casts.
 */
package org.galtalin.statistic.lineup.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import lineupdomain.LineUpRepositoryImpl
import lineupui.LineUpScreenState
import lineupui.LineUpUiState
import lineupui.PageSelected
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.ui_core.utils.launchJob

class LineUpNewViewModel(
    val gameId: String,
    val lineUpRemote: LineUpRepositoryImpl,
    connection: Flow<Boolean>,
) : ViewModel() {
    val stateHolder = UdfStateHolder(LineUpUiState())
    val screenState = MutableStateFlow(LineUpScreenState())

    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<LineUpUiState> get() = stateHolder.b as StateFlow<LineUpUiState>

    init {
        loadStatistic(true)
        connection.drop(1).onEach { observeConnectionBody(it) }.launchIn(viewModelScope)
    }

    fun currentState(): LineUpUiState = state.value

    @Suppress("UNCHECKED_CAST")
    fun updateState(reduce: (LineUpUiState) -> LineUpUiState) = (stateHolder.b as MutableStateFlow<LineUpUiState>).update(reduce)

    fun loadStatistic(withShimmer: Boolean) {
        // Shared with the load body so that the error handler can cancel the shimmer job the body
        // started.
        val shimmerJob = Ref.ObjectRef<Job?>()
        viewModelScope.launchJob(onError = {
            shimmerJob.element?.cancel()
            updateState { it.copy(isLoading = false, isError = true) }
        }) { loadStatisticBody(withShimmer, shimmerJob) }
    }

    fun onPageSelected(action: PageSelected) {
        // Builds a fresh screen state that holds only the page.
        screenState.value = LineUpScreenState(action.page)
    }
}
