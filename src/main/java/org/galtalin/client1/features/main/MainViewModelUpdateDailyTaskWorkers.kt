/*
 * Schedules two one-time WorkManager jobs: one runs DailyTaskNotificationWorker and the other runs
 * DailyTaskFinishingNotificationWorker. On Android O and later it registers a notification channel
 * first. The Context comes from the notifications provider, cast to its concrete class. Each job
 * is enqueued under its own unique name with REPLACE, so calling this again cancels any pending
 * job of that name instead of stacking duplicates.
 */
package org.galtalin.client1.features.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import org.galtalin.aggregator.daily_tasks.impl.workers.DailyTaskFinishingNotificationWorker
import org.galtalin.aggregator.daily_tasks.impl.workers.DailyTaskNotificationWorker
import org.galtalin.client1.providers.DailyTasksNotificationProviderImpl

fun MainViewModel.updateDailyTaskWorkers() {
    // The provider must be DailyTasksNotificationProviderImpl; any other implementation makes this
    // cast throw ClassCastException.
    val context: Context = (dailyTasksNotificationProvider as DailyTasksNotificationProviderImpl).context
    val workManager = WorkManager.getInstance(context)
    // NOT_REQUIRED lets the job run with no network connection.
    val dailyTaskNotificationWorkerRequest = OneTimeWorkRequestBuilder<DailyTaskNotificationWorker>()
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build())
        .build()

    // init notification channel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // NotificationChannel exists only from API 26, hence the version check; re-creating an
        // existing channel id does not duplicate it.
        val notificationChannel = NotificationChannel(
            "DailyTasksWorker",
            "Daily Tasks Worker Notifications",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(notificationChannel)
    }
    workManager.enqueueUniqueWork(
        "DailyTasksNotificationWorker",
        ExistingWorkPolicy.REPLACE,
        dailyTaskNotificationWorkerRequest
    )

    val finishingContext: Context = (dailyTasksNotificationProvider as DailyTasksNotificationProviderImpl).context
    val finishingWorkManager = WorkManager.getInstance(finishingContext)
    val dailyTaskFinishingWorkerRequest = OneTimeWorkRequestBuilder<DailyTaskFinishingNotificationWorker>()
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build())
        .build()

    // A distinct unique name keeps this job from replacing the first one.
    finishingWorkManager.enqueueUniqueWork(
        "DailyTaskFinishingNotificationWorker",
        ExistingWorkPolicy.REPLACE,
        dailyTaskFinishingWorkerRequest
    )
}
