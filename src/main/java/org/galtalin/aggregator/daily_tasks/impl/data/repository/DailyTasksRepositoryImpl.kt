package org.galtalin.aggregator.daily_tasks.impl.data.repository

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

import org.galtalin.uikit.utils.debounce.Interval

import coroutines.CoroutineDispatchers
import dailytasks.DailyTasksState
import loadstate.LoadErrorState
import loadstate.LoadedState
import loadstate.LoadingState

class DailyTasksRepositoryImpl(
    private val state: DailyTasksState,
    private val dispatchers: CoroutineDispatchers,
) {

    private suspend fun getAvailableTasks(accId: Long): List<Task> = TODO()
    private suspend fun getActiveTasks(accId: Long): List<Task> = TODO()
    private suspend fun getHistoryTasks(accId: Long): List<Task> = TODO()

    suspend fun getAndUpdateAvailableTasks(accId: Long): List<Task> = getAvailableTasks(accId).also { state.available.value = it }
    suspend fun getAndUpdateActiveTasks(accId: Long): List<Task> = getActiveTasks(accId).also { state.active.value = it }

    suspend fun getAllTasks(accId: Long): Unit = coroutineScope {
        runCatching {
            state.loading.value = LoadingState
            // The three fetches run concurrently on the IO dispatcher, so the total wait is set by
            // the slowest one rather than the sum.
            val availableTasksDeferred = async(dispatchers.io) { getAvailableTasks(accId) }
            val activeTasksDeferred = async(dispatchers.io) { getActiveTasks(accId) }
            val historyTasksDeferred = async(dispatchers.io) { getHistoryTasks(accId) }
            // All three results are awaited before any state is written, so a failure in any fetch
            // leaves no partial mix of new and old lists.
            val available = availableTasksDeferred.await()
            val active = activeTasksDeferred.await()
            val history = historyTasksDeferred.await()
            state.available.value = available
            state.active.value = active
            state.history.value = history
            // Loading stays LoadingState for this interval even after the lists are published.
            delay(Interval.INTERVAL_600.delay)
            state.loading.value = LoadedState
            state.lastUpdate.value = System.currentTimeMillis()
        }.onFailure {
            // On any failure all three lists are emptied and lastUpdate is still stamped.
            state.active.value = emptyList()
            state.available.value = emptyList()
            state.history.value = emptyList()
            state.loading.value = LoadErrorState
            state.lastUpdate.value = System.currentTimeMillis()
        }
    }

}
