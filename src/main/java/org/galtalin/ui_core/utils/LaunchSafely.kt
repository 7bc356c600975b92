package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launches [update] or [block] on the given context; an error goes to whichever handler is given.
 */
fun CoroutineScope.launchSafely(
    onError: ((Throwable) -> Unit)? = null,
    errorCallback: ((Throwable) -> Unit)? = null,
    exceptionHandler: ((Throwable) -> Unit)? = null,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    context: CoroutineContext = EmptyCoroutineContext,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    update: (suspend CoroutineScope.() -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit = {},
): Job = launchHandled(
    context = dispatcher + context + coroutineContext,
    onError = onError ?: errorCallback ?: exceptionHandler ?: {},
    block = update ?: block,
)

/**
 * Runs [block] every [period] seconds, the first time after [initialDelay] seconds. A failure of a
 * type in [exceptionType] ends the loop and goes to [onError]; other failures are retried.
 */
fun CoroutineScope.launchSafely(
    key: String,
    initialDelay: Long,
    period: Long,
    dispatcher: CoroutineContext,
    exceptionType: List<Class<out Exception>>,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(dispatcher, onError, name = key) {
    launchJobPeriodicallyWithRetry(
        initialDelayInSec = initialDelay,
        block = block,
        listOfSkipException = exceptionType,
        retryCount = DEFAULT_RETRY_COUNT,
        from = key,
        retryDelayInSec = period,
        durationInSec = period,
    )
}

fun launchSafely(
    scope: CoroutineScope,
    onError: (Throwable) -> Unit,
    coroutineDispatcher: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launchHandled(coroutineDispatcher, onError, block = block)
