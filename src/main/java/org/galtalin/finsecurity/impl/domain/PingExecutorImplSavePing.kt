/*
 * When the connection reports connected, sends a ping and saves its time in milliseconds, shifted
 * by the timeDiffSeconds_ offset, as the last ping time; otherwise cancels the scope it is given,
 * which ends the work launched in that scope.
 */
package org.galtalin.finsecurity.impl.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class PingExecutorImplSavePing(
    private val owner_: PingExecutorImpl,
    private val timeDiffSeconds_: Duration,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(p0: CoroutineScope): Unit = with(owner_) {
        if (connectionStatus.isConnected()) {
            sendPingUseCase()
            val timeNow_ = System.currentTimeMillis().milliseconds + timeDiffSeconds_
            saveLastPingUseCase(timeNow_.inWholeMilliseconds)
        } else {
            p0.cancel()
        }
    }
}
