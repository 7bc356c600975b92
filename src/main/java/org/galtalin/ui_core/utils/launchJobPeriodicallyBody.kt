/*
 * Runs block immediately, then again after each pause of duration, for as long as the scope is
 * active. An exception from block ends the loop and propagates.
 */
package org.galtalin.ui_core.utils

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun launchJobPeriodicallyBody(
    coroutineScope: CoroutineScope,
    duration: Duration,
    block: suspend CoroutineScope.() -> Unit
) {
    while (coroutineScope.isActive) {
        block.invoke(coroutineScope)
        delay(duration)
    }
}
