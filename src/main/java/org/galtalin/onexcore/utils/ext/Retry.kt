package org.galtalin.onexcore.utils.ext

import kotlin.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Runs [block] up to [retries] times, each attempt within [timeout]; an exception of one of
 * [exceptions] ends the attempts at once. The last failure is the result.
 */
suspend fun <T> retry(
    retries: Int,
    timeout: Duration,
    functionTag: String,
    exceptions: List<Class<out Throwable>>,
    block: suspend (attempt: Int) -> T,
): Result<T> {
    var failure: Throwable = IllegalStateException("$functionTag: no attempt")
    for (attempt in 0 until retries) {
        try {
            return Result.success(withTimeout(timeout) { block(attempt) })
        } catch (throwable: Throwable) {
            if (throwable is CancellationException && throwable !is TimeoutCancellationException) throw throwable
            failure = throwable
            if (exceptions.any { it.isInstance(throwable) }) break
        }
    }
    return Result.failure(failure)
}

suspend fun <T> retryCatching(
    retries: Int,
    timeout: Duration,
    functionTag: String,
    exceptions: List<Class<out Throwable>>,
    block: suspend () -> T,
): Result<T> = retry(retries, timeout, functionTag, exceptions) { block() }

suspend fun <T> retryCatchingAny(
    retries: Int,
    timeout: Duration,
    functionTag: String,
    exceptions: List<Class<out Throwable>>,
    block: suspend () -> T,
): Result<T> = retry(retries, timeout, functionTag, exceptions) { block() }

/** Runs [block] up to [retryCount] times; the last failure is the result. */
suspend fun <T> runWithRetry(useCaseName: String, retryCount: Long, block: suspend () -> T): Result<T> {
    var failure: Throwable = IllegalStateException("$useCaseName: no attempt")
    for (attempt in 0 until retryCount) {
        try {
            return Result.success(block())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            failure = throwable
        }
    }
    return Result.failure(failure)
}
