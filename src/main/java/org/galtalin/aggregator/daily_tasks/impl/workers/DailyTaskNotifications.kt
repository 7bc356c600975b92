/*
 * Shared body of both daily task workers: loads one task list, filters it, and posts a
 * notification when anything is left. The id chooses the list and also replaces that kind's
 * earlier notification. Any failure returns retry.
 */
package org.galtalin.aggregator.daily_tasks.impl.workers

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.ListenableWorker.Result
import kotlinx.coroutines.runBlocking
import org.galtalin.client1.appComponent
import wt.DailyTask

/** Loads one list of the user's daily tasks and posts a notification of [pick] of them on the DailyTasksWorker channel. */
internal fun notifyDailyTasks(context: Context, id: Int, title: String, pick: (List<DailyTask>, Long) -> List<DailyTask>): Result {
    val module = context.appComponent.aggregatorModule
    // Being logged out counts as success, so no retry is scheduled.
    if (!module.isAuthorized()) return Result.success()
    return runCatching {
        // doWork is synchronous, so the suspend load is awaited with runBlocking.
        val tasks = runBlocking { module.dailyTasksForWorker(id == NEW_TASKS_ID) }
        val picked = pick(tasks, System.currentTimeMillis())
        if (picked.isNotEmpty()) {
            val notification = NotificationCompat.Builder(context, "DailyTasksWorker")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(picked.joinToString { it.title })
                .build()
            context.getSystemService(NotificationManager::class.java).notify(id, notification)
        }
        Result.success()
    }.getOrElse { Result.retry() }
}

/**
 * NEW_TASKS_ID loads available tasks; any other id loads active ones.
 */
internal const val NEW_TASKS_ID = 7001
internal const val FINISHING_TASKS_ID = 7002
