/*
 * Holds daily-task lists and load state as state flows, all starting empty or loaded; a new
 * collector gets the current value first.
 */
package dailytasks

import kotlinx.coroutines.flow.MutableStateFlow
import loadstate.LoadState
import loadstate.LoadedState
import wt.DailyTask
import wt.DailyTaskHistory

/** The user's daily tasks as last loaded. */
class DailyTasksState {
    val available = MutableStateFlow<List<DailyTask>>(emptyList())
    val active = MutableStateFlow<List<DailyTask>>(emptyList())
    val history = MutableStateFlow<List<DailyTaskHistory>>(emptyList())
    val loading = MutableStateFlow<LoadState>(LoadedState)
    /**
     * Stays 0 until a caller sets a timestamp.
     */
    val lastUpdate = MutableStateFlow(0L)
}

data class DailyTasksStatus(val isSuccess: Boolean)
