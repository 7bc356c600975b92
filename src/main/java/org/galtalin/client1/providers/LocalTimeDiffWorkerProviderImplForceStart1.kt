/*
 * Enqueues the local time diff worker to run without waiting, then keeps the caller suspended for
 * 31 minutes.
 */
package org.galtalin.client1.providers

import androidx.work.WorkManager
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import org.galtalin.localtimedif.impl.presentation.localtimediffworker.LocalTimeDiffWorker

class LocalTimeDiffWorkerProviderImplForceStart1(private val provider: LocalTimeDiffWorkerProviderImpl) {

    suspend operator fun invoke() {
        val context = provider.context

        // A delay of 0 minutes lets the worker start as soon as WorkManager schedules it.
        LocalTimeDiffWorker.enqueue(
            workManager = WorkManager.getInstance(context),
            delayInMinutes = 0L,
        )
        delay(31.minutes)
    }
}
