package org.galtalin.onexcore.utils.ext

import kotlin.time.Duration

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
): Result<T> = retry(maxAttempts, timeout, coroutineName, exceptionsToStopRetry) { block() }
