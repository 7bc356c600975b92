package org.galtalin.onexcore.utils.ext

import kotlin.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout

/**
 * Runs [block] up to [maxAttempts] times, each within [timeout]; an exception of one of
 * [exceptionsToStopRetry] ends the attempts at once. The last failure is the result.
 */
suspend fun <T> executeWithRetryWithoutToken(
    coroutineName: String,
    timeout: Duration,
    exceptionsToStopRetry: List<Class<out Throwable>>,
    maxAttempts: Int,
    block: suspend () -> T,
): Result<T> {
    var failure: Throwable = IllegalStateException("$coroutineName: no attempt")
    repeat(maxAttempts) {
        try {
            return Result.success(withTimeout(timeout) { block() })
        } catch (throwable: Throwable) {
            if (throwable is CancellationException && throwable !is kotlinx.coroutines.TimeoutCancellationException) throw throwable
            failure = throwable
            if (exceptionsToStopRetry.any { it.isInstance(throwable) }) return Result.failure(throwable)
        }
    }
    return Result.failure(failure)
}
