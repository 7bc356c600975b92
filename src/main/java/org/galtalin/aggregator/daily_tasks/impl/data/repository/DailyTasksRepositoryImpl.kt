/*
 * Fetches an account's daily tasks through the API and publishes them into the shared
 * DailyTasksState. The plain get methods return the API lists unchanged, and the getAndUpdate
 * methods also write that list into the matching state field. getAllTasks loads the available,
 * active and history lists in parallel on the IO dispatcher, then sets all three together with the
 * loading status and a timestamp.
 */
package org.galtalin.aggregator.daily_tasks.impl.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.supervisorScope

import org.galtalin.uikit.utils.debounce.Interval

import coroutines.CoroutineDispatchers
import org.galtalin.aggregator.api.AggregatorApi
import wt.DailyTask
import wt.DailyTaskHistory
import dailytasks.DailyTasksState
import loadstate.LoadErrorState
import loadstate.LoadedState
import loadstate.LoadingState

class DailyTasksRepositoryImpl(
    private val state: DailyTasksState,
    private val dispatchers: CoroutineDispatchers,
    private val api: AggregatorApi,
) {

    internal suspend fun getAvailableTasks(accId: Long): List<DailyTask> = api.availableTasks(accId)
    internal suspend fun getActiveTasks(accId: Long): List<DailyTask> = api.activeTasks(accId)
    /**
     * since defaults to null and is passed unchanged to taskHistory.
     */
    internal suspend fun getHistoryTasks(accId: Long, since: Long? = null): List<DailyTaskHistory> = api.taskHistory(accId, since)

    suspend fun getAndUpdateAvailableTasks(accId: Long): List<DailyTask> = getAvailableTasks(accId).also { state.available.value = it }
    suspend fun getAndUpdateActiveTasks(accId: Long): List<DailyTask> = getActiveTasks(accId).also { state.active.value = it }

    /**
     * supervisorScope stops a failing async child from cancelling its siblings or the scope, so
     * the exception reaches runCatching through that child's await.
     */
    suspend fun getAllTasks(accId: Long): Unit = supervisorScope {
        runCatching {
            state.loading.value = LoadingState
            val availableTasksDeferred = async(dispatchers.io) { loadAvailableTasks(accId) }
            val activeTasksDeferred = async(dispatchers.io) { loadActiveTasks(accId) }
            val historyTasksDeferred = async(dispatchers.io) { loadHistoryTasks(accId) }
            val available = availableTasksDeferred.await()
            val active = activeTasksDeferred.await()
            val history = historyTasksDeferred.await()
            // These writes happen only after all three awaits succeed, so a failed load never
            // leaves the lists partly replaced.
            state.available.value = available
            state.active.value = active
            state.history.value = history
            // The loading status stays LoadingState for Interval.INTERVAL_600 after the lists are
            // published.
            delay(Interval.INTERVAL_600.delay)
            state.loading.value = LoadedState
            state.lastUpdate.value = System.currentTimeMillis()
        }.onFailure {
            // Cancellation is rethrown so that cancelling the caller does not end in
            // LoadErrorState.
            if (it is CancellationException) throw it
            // Any other failure clears all three lists rather than keeping the results of an
            // earlier load.
            state.active.value = emptyList()
            state.available.value = emptyList()
            state.history.value = emptyList()
            state.loading.value = LoadErrorState
            state.lastUpdate.value = System.currentTimeMillis()
        }
    }

}
