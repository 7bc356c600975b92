/*
 * Starts the ping work as a job in the caller's scope. launchOnScope gets an error handler built
 * from this executor and runs a body built from the executor and timeDiff. The injected lambdas
 * send a ping and save or read the last ping time, and cancelling the returned job cancels that
 * work.
 */
package org.galtalin.finsecurity.impl.domain

import connectivity.ConnectionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.finsecurity.impl.presentation.FinSecurityErrorHandler
import org.galtalin.ui_core.utils.launchOnScope
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class PingExecutorImpl(
    val errorHandler: FinSecurityErrorHandler,
    val connectionStatus: ConnectionChecker,
    val sendPingUseCase: suspend () -> Unit,
    val saveLastPingUseCase: (Long) -> Unit,
    val getLastPingUseCase: () -> Long,
    val dispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) {
    fun start(scope: CoroutineScope, timeDiff: Duration): Job =
        scope.launchOnScope(PingExecutorImplHandleError(this)) { PingExecutorImplStart(this@PingExecutorImpl, timeDiff)(this) }

    companion object {
        val PING_INTERVAL = 60.seconds
    }
}
