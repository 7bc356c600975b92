/*
 * Enqueues the local time diff worker for 30 minutes after the stored time, then keeps the caller
 * suspended for 31 minutes.
 */
package org.galtalin.client1.providers

import androidx.work.WorkManager
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import org.galtalin.localtimedif.impl.presentation.localtimediffworker.LocalTimeDiffWorker

class LocalTimeDiffWorkerProviderImplStart1(private val provider: LocalTimeDiffWorkerProviderImpl) {

    suspend operator fun invoke() {
        val context = provider.context

        val workManager = WorkManager.getInstance(context)
        // Integer division keeps whole minutes, e.g. 125000 ms gives 2.
        val storedMinutes = provider.timeDiffProvider.dataSource.state.timeMillis / 60000L
        // minutes left until 30 minutes have passed since the stored time, never negative
        val delayInMinutes = (30L - (System.currentTimeMillis() / 60000L - storedMinutes)).coerceAtLeast(0L)

        // E.g. stored minute 100 and current minute 112 give a delay of 18; at minute 140 it is 0.
        LocalTimeDiffWorker.enqueue(
            workManager = workManager,
            delayInMinutes = delayInMinutes,
        )
        delay(31.minutes)
    }
}
