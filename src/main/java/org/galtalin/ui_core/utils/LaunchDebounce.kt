package org.galtalin.ui_core.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs [debounce] after [initialDelaySeconds], then every [periodSeconds], until the job is cancelled. */
fun CoroutineScope.launchDebounce(
    tag: String,
    initialDelaySeconds: Long,
    periodSeconds: Long,
    errorHandler: (Throwable) -> Unit,
    debounce: suspend () -> Unit,
): Job = launch(CoroutineName(tag)) {
    delay(initialDelaySeconds * 1000L)
    while (isActive) {
        try {
            debounce()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            errorHandler(e)
        }
        delay(periodSeconds * 1000L)
    }
}
