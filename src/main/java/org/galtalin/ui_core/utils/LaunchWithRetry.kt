package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

internal const val DEFAULT_RETRY_COUNT = 3
internal const val DEFAULT_RETRY_DELAY_SEC = 3L

/**
 * Runs [block] with the default retry strategy (client errors are not retried); the last error
 * goes to [onError].
 */
fun launchWithRetry(
    scope: CoroutineScope,
    onError: (Throwable) -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launchHandled(context, onError) {
    launchJobWithRetryDefaultStrategy(
        tryBlock = block,
        isHandleRedirections = true,
        retryCount = DEFAULT_RETRY_COUNT,
        from = "launchWithRetry",
        retryDelayInSec = DEFAULT_RETRY_DELAY_SEC,
    )
}

/**
 * Runs [action], retrying up to [retries] times after [retryDelay] seconds, but only on errors of
 * the [retryExceptionType] types; the last error goes to [onError].
 */
fun CoroutineScope.launchWithRetry(
    functionName: String,
    retries: Int,
    retryDelay: Long,
    retryExceptionType: List<KClass<out Throwable>>,
    action: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit,
): Job = launchHandled(EmptyCoroutineContext, onError, name = functionName) {
    var attempt = 0
    while (true) {
        try {
            action()
            break
        } catch (throwable: Exception) {
            val isRetry = retryExceptionType.any { it.isInstance(throwable) } && attempt < retries
            println("ALARM1 from $functionName // ${++attempt} retry // delay $retryDelay sec")
            if (!isRetry) throw throwable
            delay(TimeUnit.SECONDS.toMillis(retryDelay))
            if (!isActive) break
        }
    }
}

/**
 * Runs [block], retrying up to [retryCount] times after [retryDelay] seconds except on the
 * [ignoredExceptions] types; the last error goes to [onError].
 */
fun CoroutineScope.launchWithRetry(
    jobName: String,
    retryCount: Int,
    retryDelay: Long,
    ignoredExceptions: List<Class<out Exception>>,
    block: suspend CoroutineScope.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    onError: (Throwable) -> Unit,
): Job = launchHandled(context, onError, name = jobName) {
    launchJobWithRetryWhenError(this, block, ignoredExceptions, retryCount, null, jobName, retryDelay)
}

/**
 * Runs [block] every [period] seconds; a failure of a [catchExceptions] type ends the loop and
 * goes to [onError], other failures are retried after [retryIntervalSeconds].
 */
fun launchPeriodic(
    scope: CoroutineScope,
    name: String,
    period: Long,
    context: CoroutineContext = EmptyCoroutineContext,
    retryIntervalSeconds: Long,
    catchExceptions: List<Class<out Exception>>,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launchHandled(context, onError, name = name) {
    launchJobPeriodicallyWithRetry(
        initialDelayInSec = 0L,
        block = block,
        listOfSkipException = catchExceptions,
        retryCount = DEFAULT_RETRY_COUNT,
        from = name,
        retryDelayInSec = retryIntervalSeconds,
        durationInSec = period,
    )
}
