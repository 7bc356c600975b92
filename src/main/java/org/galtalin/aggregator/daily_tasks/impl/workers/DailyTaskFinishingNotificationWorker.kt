/*
 * Notifies of active daily tasks that are unfinished and end within three hours (10,800,000 ms).
 * For example, a task ending in two hours at 1 of 3 is picked.
 */
package org.galtalin.aggregator.daily_tasks.impl.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class DailyTaskFinishingNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = notifyDailyTasks(applicationContext, FINISHING_TASKS_ID, "Daily tasks ending soon") { tasks, now ->
        tasks.filter { it.progress < it.target && it.endsAt - now in 0..FINISHING_WINDOW_MS }
    }

    private companion object {
        const val FINISHING_WINDOW_MS = 3 * 60 * 60 * 1000L
    }
}
