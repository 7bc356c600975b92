/*
 * Drives the daily tasks refresh for one view model scope. refresh hands the current load status
 * and the last update time to the refresh step. scheduleRefresh keeps at most one timer, which
 * runs refreshDailyTasks after a delay. finishRefresh cancels both the timer and the refresh job.
 */
package org.galtalin.aggregator.daily_tasks.impl.presentation.delegates

import coroutines.CoroutineDispatchers
import dailytasks.DailyTasksState
import dailytasks.DailyTasksStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import loadstate.LoadErrorState
import org.galtalin.aggregator.daily_tasks.impl.data.repository.DailyTasksRepositoryImpl
import refresh.RefreshState

/**
 * The defaults are a 60-second interval, refreshing while active, and showing a loader.
 */
data class DailyTasksSettings(val refreshIntervalSec: Long = 60, val refreshWhenActive: Boolean = true, val showLoader: Boolean = true)

class DailyTasksConfig(val settings: DailyTasksSettings = DailyTasksSettings())

fun interface DailyTasksRefreshCallback {
    fun onRefreshStopped()
}

/** Keeps a screen's daily tasks fresh: reloads them every refresh interval while the last load succeeded. */
class DailyTaskRefreshViewModelDelegateImpl(
    private val scope: CoroutineScope,
    private val repository: DailyTasksRepositoryImpl,
    private val state: DailyTasksState,
    val config: DailyTasksConfig,
    val dispatchers: CoroutineDispatchers,
    val callback: DailyTasksRefreshCallback,
    private val accountId: suspend () -> Long,
) {
    var refreshJob: Job? = null
    private var timerJob: Job? = null

    suspend fun updateDailyTasks() = repository.getAllTasks(accountId())

    /**
     * The status is ok unless the last load ended in LoadErrorState. A lastUpdate of 0 or less is
     * passed as null.
     */
    fun refresh(refreshState: RefreshState) = startDailyTaskRefreshStep(
        DailyTasksStatus(state.loading.value != LoadErrorState), refreshState, state.lastUpdate.value.takeIf { it > 0 },
    )

    fun scheduleRefresh(delayMs: Long) {
        timerJob?.cancel()
        timerJob = scope.launch { refreshDailyTasks(this, delayMs) }
    }

    fun finishRefresh() {
        timerJob?.cancel()
        refreshJob?.cancel()
    }
}
