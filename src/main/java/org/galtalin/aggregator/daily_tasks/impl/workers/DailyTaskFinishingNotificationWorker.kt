package org.galtalin.aggregator.daily_tasks.impl.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class DailyTaskFinishingNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = Result.success()
}
