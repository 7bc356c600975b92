package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Collects this flow in [scope]; an error ends the collection and goes to [onError].
 */
fun <T> Flow<T>.launchIn(
    scope: CoroutineScope,
    onError: (Throwable) -> Unit = Throwable::printStackTrace,
): Job = scope.launch {
    @Suppress("UNCHECKED_CAST")
    (this@launchIn as Flow<Any>).catch { error -> launchInJobCatchBody(error) { onError(it) } }.collect()
}

fun <T> Flow<T>.launchFlowIn(scope: CoroutineScope, handler: (Throwable) -> Unit): Job =
    launchIn(scope, handler)

fun <T> Flow<T>.launchWithErrorHandling(scope: CoroutineScope): Job = launchIn(scope)

/** Collects this flow in [scope]; an error ends the collection and goes to [onError]. */
fun <T> Flow<T>.launchWithErrorHandling(scope: CoroutineScope, onError: suspend (Throwable) -> Unit): Job =
    scope.launch { catch { onError(it) }.collect() }

fun <T> Flow<T>.collectWithErrorHandler(scope: CoroutineScope, onError: (Throwable) -> Unit): Job =
    launchIn(scope, onError)
