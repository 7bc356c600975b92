/*
 * Launches a coroutine that runs tryBlock and passes any Throwable, including cancellation
 * exceptions, to catchBlock. It then runs finallyBlock, if one is given, on every path.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchChannelJob(
    tryBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: ((Throwable) -> Unit),
    finallyBlock: (() -> Unit)? = null,
): Job = launch {
    try {
        tryBlock()
    } catch (e: Throwable) {
        catchBlock(e)
    } finally {
        finallyBlock?.invoke()
    }
}
