package org.galtalin.ui_core.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launches [block] in this scope on [context]; a failure goes to [onError] instead of the scope,
 * cancellation is left alone, and [finallyBlock] runs however the block ends.
 */
internal fun CoroutineScope.launchHandled(
    context: CoroutineContext,
    onError: (Throwable) -> Unit,
    finallyBlock: (() -> Unit)? = null,
    name: String? = null,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch(if (name != null) context + CoroutineName(name) else context) {
    try {
        block()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        onError(throwable)
    } finally {
        finallyBlock?.invoke()
    }
}

internal val emptyContext: CoroutineContext = EmptyCoroutineContext
