/*
 * Suspends for the delay converted from timeUnit to milliseconds, then runs the block once.
 */
package org.galtalin.ui_core.utils

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.launchJobWithDelay(
    timeUnit: TimeUnit,
    delay: Long,
    block: suspend CoroutineScope.() -> Unit
) {
    delay(
        timeUnit.toMillis(delay)
    )
    block()
}
