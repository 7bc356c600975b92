/*
 * Overloads that launch a coroutine or collect a flow and send a failure to a callback instead of
 * the scope. Most delegate to launchHandled or launchIn; the one taking dispatcherError does its
 * own catching and has no finally step.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * catchBlock gets every failure except cancellation, and finallyBlock, if given, runs after
 * success, failure or cancellation alike.
 */
fun CoroutineScope.launchCatching(
    catchBlock: (Throwable) -> Unit,
    finallyBlock: (() -> Unit)? = null,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(context, catchBlock, finallyBlock, block = block)

/**
 * Launches [block] on [context]; an error goes to [onError], on [dispatcherError] when given.
 */
fun CoroutineScope.launchCatching(
    context: CoroutineContext = EmptyCoroutineContext,
    onError: (Throwable) -> Unit,
    dispatcherError: CoroutineContext? = null,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch(context) {
    try {
        block()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        // With dispatcherError set, the coroutine suspends until onError has run on that context.
        if (dispatcherError == null) onError(throwable) else withContext(dispatcherError) { onError(throwable) }
    }
}

/**
 * Taking the scope as its first parameter, this compiles to the same JVM signature as the
 * extension overload above, so it needs its own JVM name; launchCatchingFlow below has the same
 * clash.
 */
@JvmName("launchCatchingInScope")
fun launchCatching(
    scope: CoroutineScope,
    catchBlock: (Throwable) -> Unit,
    finallyBlock: (() -> Unit)?,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launchHandled(context, catchBlock, finallyBlock, block = block)

/**
 * Collects this flow in [scope]; an error ends the collection and goes to [onError].
 */
fun <T> Flow<T>.launchCatching(scope: CoroutineScope, onError: (Throwable) -> Unit): Job =
    launchIn(scope, onError)

@JvmName("launchCatchingFlow")
fun launchCatching(flow: Flow<*>, scope: CoroutineScope, onError: (Throwable) -> Unit): Job =
    flow.launchIn(scope, onError)
