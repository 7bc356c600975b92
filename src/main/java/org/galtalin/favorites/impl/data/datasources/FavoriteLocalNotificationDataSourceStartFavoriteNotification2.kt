/*
 * Schedules FavoriteLocalNotificationWorker to run once after a millisecond delay, as unique work
 * with no network requirement.
 */
package org.galtalin.favorites.impl.data.datasources

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl
import java.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.galtalin.favorites.impl.data.workers.FavoriteLocalNotificationWorker

internal suspend fun FavoriteLocalNotificationDataSource.startFavoriteNotificationWork(
    delay: Long
) {
    val workManager = WorkManagerImpl.getInstance(context.applicationContext)
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
        .build()

    val initialDelay = delay.toDuration(DurationUnit.MILLISECONDS)
    val workRequest = OneTimeWorkRequest.Builder(FavoriteLocalNotificationWorker::class.java)
        .setInitialDelay(
            Duration.ofSeconds(initialDelay.inWholeSeconds, initialDelay.inWholeNanoseconds % 1_000_000_000)
        )
        .addTag("FavoriteLocalNotificationWorker")
        .setConstraints(constraints)
        .build()

    // REPLACE cancels any existing work of this name, so a new call restarts the delay rather than
    // adding a second run.
    workManager.enqueueUniqueWork(
        "FavoriteLocalNotificationWorker",
        ExistingWorkPolicy.REPLACE,
        workRequest,
    )
}
