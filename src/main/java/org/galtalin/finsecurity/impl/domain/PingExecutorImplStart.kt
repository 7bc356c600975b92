/*
 * Starts the periodic ping loop. It reads the last saved ping time and waits only for what remains
 * of PingExecutorImpl.PING_INTERVAL since then. It then hands PingExecutorImplSavePing to
 * launchPeriodic, with that same interval as both the period and the retry interval. The offset
 * timeDiffSeconds_ is added to the local clock here and in PingExecutorImplSavePing, so the saved
 * and compared times use one clock.
 */
package org.galtalin.finsecurity.impl.domain

import kotlinx.coroutines.CoroutineScope
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.ui_core.utils.launchPeriodic
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

internal class PingExecutorImplStart(
    private val owner_: PingExecutorImpl,
    private val timeDiffSeconds_: Duration,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(p0: CoroutineScope): Unit = with(owner_) {
        val lastTimePing_ = getLastPingUseCase()
        val lastTimePingDuration_ = lastTimePing_.milliseconds
        val timeNowDuration_ = System.currentTimeMillis().milliseconds
        val differenceDuration_ = timeNowDuration_ + timeDiffSeconds_
        // This is the elapsed time since the last ping. For example, a last ping at 1 000 000 ms
        // and an adjusted now at 1 040 000 ms give 40 s, so a 60 s interval leaves a 20 s wait.
        val timeToDelayPingDuration_ = differenceDuration_ - lastTimePingDuration_
        // A last ping saved in the future makes the difference negative; clamping it to zero makes
        // the wait a full interval.
        val timeToDelayPingDurationFixed_ = maxOf(timeToDelayPingDuration_, Duration.ZERO)
        // Wait out whatever is left of the ping interval since the last saved ping
        val remainingDelay_ = maxOf(PingExecutorImpl.PING_INTERVAL - timeToDelayPingDurationFixed_, Duration.ZERO)
        kotlinx.coroutines.delay(remainingDelay_)
        launchPeriodic(
            p0,
            "PingExecutorImpl_sendPing",
            PingExecutorImpl.PING_INTERVAL.toLong(DurationUnit.SECONDS),
            context = dispatchers.default,
            retryIntervalSeconds = PingExecutorImpl.PING_INTERVAL.toLong(DurationUnit.SECONDS),
            catchExceptions = listOf(UserAuthException::class.java),
            onError = PingExecutorImplSendPingError(this@with),
            block = PingExecutorImplSavePing(this@with, timeDiffSeconds_),
        )
    }
}
