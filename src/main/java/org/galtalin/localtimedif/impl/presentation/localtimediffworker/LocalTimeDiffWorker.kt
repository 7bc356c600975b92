/*
 * Background job that records the offset between the server clock and the device clock. enqueue
 * schedules one run after a delay; doWork reads both clocks and hands the time and offset to the
 * time diff data source.
 */
package org.galtalin.localtimedif.impl.presentation.localtimediffworker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import org.galtalin.client1.appComponent

/** Measures the difference between the server's clock and the device's and stores it. */
class LocalTimeDiffWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val component = applicationContext.appComponent
        val now = System.currentTimeMillis()
        // The offset is server time minus now: a server 2000 ms ahead gives 2000, one behind gives
        // a negative value.
        component.timeDiffProvider.dataSource.update(now, component.serverClock.serverTimeMillis() - now)
        return Result.success()
    }

    companion object {
        fun enqueue(workManager: WorkManager, delayInMinutes: Long) {
            val request = OneTimeWorkRequestBuilder<LocalTimeDiffWorker>().setInitialDelay(delayInMinutes, TimeUnit.MINUTES).build()
            // The fixed unique name with REPLACE keeps only the latest request pending.
            workManager.enqueueUniqueWork("LocalTimeDiffWorker", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
