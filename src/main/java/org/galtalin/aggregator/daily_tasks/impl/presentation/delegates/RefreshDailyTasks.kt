package org.galtalin.aggregator.daily_tasks.impl.presentation.delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.galtalin.ui_core.utils.launchSafe

/**
 * Waits [delayMillis], then keeps launching a daily tasks refresh on the default
 * dispatcher at a fixed interval while [scope] is active.
 */
internal suspend fun DailyTaskRefreshViewModelDelegateImpl.refreshDailyTasks(
    scope: CoroutineScope,
    delayMillis: Long,
) {
    delay(delayMillis)
    // The interval is read once, after the initial delay.
    val intervalMillis = config.settings.refreshIntervalSec * 1000L
    while (scope.isActive) {
        // Each tick overwrites refreshJob with the newest launch and does not wait for it, so a
        // refresh slower than the interval can overlap the next one.
        refreshJob = scope.launchSafe({ }, null, dispatchers.default) {
            updateDailyTasks()
        }
        delay(intervalMillis)
    }
}
