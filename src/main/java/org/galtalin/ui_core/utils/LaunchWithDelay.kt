/*
 * Runs a block after a delay through launchJobWithDelay, always passing the TimeUnit before the
 * amount. The overload without a handler uses plain launch, so a failure takes the scope's usual
 * exception path. The others go through launchHandled with emptyContext or the given context.
 * launchDebounce passes initialDelay with TimeUnit.SECONDS and, inside that, calls
 * launchJobPeriodicallyBody with period converted to a Duration.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds

fun CoroutineScope.launchWithDelay(
    delay: Long,
    timeUnit: TimeUnit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch { launchJobWithDelay(timeUnit, delay, block) }

/**
 * The amount is passed together with timeUnit, as in the other overloads, whatever this
 * parameter's name says.
 */
fun CoroutineScope.launchWithDelay(
    delayInMilliseconds: Long,
    timeUnit: TimeUnit,
    exceptionHandler: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(emptyContext, exceptionHandler) { launchJobWithDelay(timeUnit, delayInMilliseconds, block) }

fun CoroutineScope.launchDelayed(
    delay: Long,
    timeUnit: TimeUnit,
    context: CoroutineContext,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(context, onError) { launchJobWithDelay(timeUnit, delay, block) }

/**
 * Runs [debounce] every [period] seconds, the first time after [initialDelay] seconds, until the
 * job is cancelled or [debounce] fails; the error goes to [errorHandler].
 */
fun CoroutineScope.launchDebounce(
    key: String,
    initialDelay: Long,
    period: Long,
    errorHandler: (Throwable) -> Unit,
    debounce: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(emptyContext, errorHandler, name = key) {
    launchJobWithDelay(TimeUnit.SECONDS, initialDelay) {
        launchJobPeriodicallyBody(this, period.seconds, debounce)
    }
}
