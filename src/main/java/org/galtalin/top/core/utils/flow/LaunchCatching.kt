package org.galtalin.top.core.utils.flow

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Collects [flow]: its first item goes to [actionFirstItem], the later ones to [actionNextItem]; a failure ends the job. */
fun <T> CoroutineScope.launchCatching(
    flow: Flow<T>,
    actionFirstItem: suspend (T) -> Unit,
    actionNextItem: suspend (T) -> Unit,
): Job = launch {
    var first = true
    try {
        flow.collect { item -> if (first) actionFirstItem(item).also { first = false } else actionNextItem(item) }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
}

/** Launches [block] on [dispatcher]; a failure of one of the [exceptions] types goes to [onError], any other is printed. */
fun CoroutineScope.launchCatchingExceptions(
    dispatcher: CoroutineContext,
    onError: suspend (Throwable) -> Unit,
    exceptions: List<Class<out Throwable>>,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch(dispatcher) {
    try {
        block()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        if (exceptions.any { it.isInstance(throwable) }) onError(throwable) else throwable.printStackTrace()
    }
}
