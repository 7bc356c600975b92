/*
 * Every retry helper here passes its work to retryAttempts. They differ in how the count is given
 * (retries + 1 or a total), the pause, the stop classes, and whether throwables that are not
 * Exceptions are retried. retryAttempts returns success on the first block that completes, or
 * failure once the attempts run out or a stop class matches.
 */
package org.galtalin.onexcore.utils.ext

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.delay
import org.galtalin.onexcore.retry.defaultRetryDelay

/**
 * Runs [block] up to [retries] + 1 times with [timeout] between attempts. A failure of one of the
 * [exceptions] classes ends the retries at once. Cancellation is rethrown.
 */
suspend fun <T> retry(
    retries: Int,
    timeout: Duration,
    functionTag: String,
    exceptions: List<Class<out Throwable>>,
    block: suspend (attempt: Int) -> T,
): Result<T> = retryAttempts(functionTag, retries + 1, timeout, exceptions, catchAll = false, block)

/**
 * Same behaviour as retry: it passes its arguments straight to it.
 */
suspend fun <T> retryCatching(
    retries: Int,
    timeout: Duration,
    functionTag: String,
    exceptions: List<Class<out Throwable>>,
    block: suspend (attempt: Int) -> T,
): Result<T> = retry(retries, timeout, functionTag, exceptions, block)

/** Like [retryCatching], but also retries errors that are not exceptions. */
suspend fun <T> retryCatchingAny(
    retries: Int,
    timeout: Duration,
    functionTag: String,
    exceptions: List<Class<out Throwable>>,
    block: suspend (attempt: Int) -> T,
): Result<T> = retryAttempts(functionTag, retries + 1, timeout, exceptions, catchAll = true, block)

/**
 * A retryCount of 2 gives three attempts, 3 seconds apart, with no stop classes.
 */
suspend fun <T> runWithRetry(
    useCaseName: String,
    retryCount: Long,
    block: suspend () -> T,
): Result<T> = retryAttempts(useCaseName, retryCount.toInt() + 1, defaultRetryDelay, emptyList(), catchAll = false) {
    block()
}

/**
 * maxAttempts counts total runs, not retries; a value of 1 or less still runs the block once.
 */
suspend fun <T> executeWithRetryWithoutToken(
    coroutineName: String,
    timeout: Duration,
    exceptionsToStopRetry: List<Class<out Throwable>>,
    maxAttempts: Int,
    block: suspend () -> T,
): Result<T> = retryAttempts(coroutineName, maxAttempts, timeout, exceptionsToStopRetry, catchAll = false) {
    block()
}

private suspend fun <T> retryAttempts(
    tag: String,
    attempts: Int,
    pause: Duration,
    stopOn: List<Class<out Throwable>>,
    catchAll: Boolean,
    block: suspend (attempt: Int) -> T,
): Result<T> {
    // Zero-based index passed to the block, so the first run sees 0.
    var attempt = 0
    while (true) {
        try {
            return Result.success(block(attempt))
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so without this rethrow a cancelled coroutine
            // would be retried or reported as a failure.
            throw e
        } catch (t: Throwable) {
            // Unless catchAll is set, throwables that are not Exceptions are rethrown at once,
            // without retrying.
            if (!catchAll && t !is Exception) throw t
            attempt++
            println("ALARM1 from $tag // $attempt retry // delay $pause")
            // With three attempts, the first two failures each wait one pause and the third
            // returns failure at once. isInstance also matches subclasses of a stop class.
            if (attempt >= attempts || stopOn.any { it.isInstance(t) }) return Result.failure(t)
            delay(pause)
        }
    }
}
