/*
 * Posts a notification that lists every available daily task, unfiltered, when the list is
 * non-empty.
 */
package org.galtalin.aggregator.daily_tasks.impl.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class DailyTaskNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = notifyDailyTasks(applicationContext, NEW_TASKS_ID, "New daily tasks") { tasks, _ -> tasks }
}
