/*
 * Chooses, from a daily tasks status and the kind of refresh state, whether periodic refresh
 * starts and how long its first run waits, then passes that delay to scheduleRefresh.
 */
package org.galtalin.aggregator.daily_tasks.impl.presentation.delegates

import dailytasks.DailyTasksStatus
import refresh.ImmediateRefreshState
import refresh.RefreshState
import refresh.RestoredRefreshState
import refresh.ResumedRefreshState

internal fun DailyTaskRefreshViewModelDelegateImpl.startDailyTaskRefreshStep(
    result: DailyTasksStatus,
    state: RefreshState,
    lastMillis: Long?,
) {
    val shouldStart = result.isSuccess && config.settings.refreshWhenActive
    // A failed status or a disabled refreshWhenActive ends refreshing; the stop callback fires
    // only when a loader is shown.
    if (!shouldStart) {
        if (config.settings.showLoader) {
            callback.onRefreshStopped()
        }
        finishRefresh()
        return
    }

    when (state) {
        is ImmediateRefreshState -> {
            scheduleRefresh(0L)
        }

        is ResumedRefreshState, is RestoredRefreshState -> {
            val now = System.currentTimeMillis()
            val interval = config.settings.refreshIntervalSec * 1000L
            // Only wait for what is left of the interval since the last refresh.
            val delayMs = lastMillis?.let { last -> (interval - (now - last)).coerceAtLeast(0L) } ?: 0L
            scheduleRefresh(delayMs)
        }
    }
}
