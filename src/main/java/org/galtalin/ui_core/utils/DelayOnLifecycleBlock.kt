package org.galtalin.ui_core.utils

import kotlinx.coroutines.delay

/**
 * Utility function to perform an action with a delay.
 *
 * @param delayInMillis The delay duration in milliseconds.
 * @param block A lambda function that encapsulates the action to be performed after the delay.
 */
suspend fun delayOnLifecycleBlock(delayInMillis: Long, block: () -> Unit) {
    // If the calling coroutine is cancelled during the wait, block never runs.
    delay(delayInMillis)
    block()

}
