package org.galtalin.ui_core.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches [block] in [context]; a failure other than cancellation goes to [onError]. */
fun CoroutineScope.launchCatching(
    onError: (Throwable) -> Unit,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch(context) {
    try {
        block()
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        onError(throwable)
    }
}
