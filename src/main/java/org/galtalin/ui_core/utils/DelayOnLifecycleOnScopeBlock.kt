package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits for [delayInMillis] and then runs [block] on this scope.
 */
suspend fun CoroutineScope.delayOnLifecycleOnScopeBlock(
    delayInMillis: Long,
    block: suspend CoroutineScope.() -> Unit
) {
    // Cancellation during this wait skips block, which gets this scope as receiver.
    delay(delayInMillis)
    block()
}
