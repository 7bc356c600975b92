/*
 * Repeats a suspending block until the scope is cancelled, waiting the full duration before every
 * run, including the first.
 */
package org.galtalin.ui_core.utils

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.launchJobPeriodicallyEnd(
    duration: Duration,
    block: suspend CoroutineScope.() -> Unit
) {
    while (isActive) {
        delay(duration)
        block()
    }
}
