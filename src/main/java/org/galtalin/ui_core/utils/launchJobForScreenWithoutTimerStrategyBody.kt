/*
 * Runs tryBlock and retries it after a fixed delay only for failures judged not to be client
 * errors, and only when startRequest is true. Otherwise the exception is rethrown. Each failure is
 * logged, including the one that is rethrown.
 */
package org.galtalin.ui_core.utils

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.isInternetException

internal suspend fun launchJobForScreenWithoutTimerStrategyBody(
    tryBlock: suspend (CoroutineScope) -> Unit,
    retryCount: Int,
    startRequest: Boolean,
    from: String,
    retryDelayInSec: Long,
    scope: CoroutineScope
) {
    var retryAttempt = 0
    while (true) {
        try {
            tryBlock.invoke(scope)
            break
        } catch (exception: Exception) {
            // Exceptions for which isInternetException() is false count as client errors, unless a
            // ServerException supplies its own clientError flag.
            var clientError = !exception.isInternetException()
            if (exception is ServerException) {
                clientError = exception.clientError
            }
            val messageShowing = ++retryAttempt
            // With retryCount 2, failures one and two retry and the third is rethrown; if
            // startRequest is false, the first failure is rethrown.
            val shouldRetry = !clientError && startRequest && messageShowing <= retryCount

            println("ALARM1 from $from // $messageShowing retry // delay ${retryDelayInSec} sec")

            if (!shouldRetry) throw exception

            delay(retryDelayInSec.toDuration(DurationUnit.SECONDS))

            if (!scope.isActive) return
        }
    }
}
