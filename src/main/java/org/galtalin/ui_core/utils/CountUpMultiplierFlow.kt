/*
 * Emits an endless count whose step is delay times incrementMultiplier, while each real wait stays
 * delay long.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun countUpMultiplierFlow(
    startMilliseconds: Long,
    delay: Long,
    incrementMultiplier: Int
): Flow<Long> = flow {
    var counter = startMilliseconds
    while (true) {
        emit(counter)
        delay(delay)
        // Start 0, delay 100, multiplier 3 emits 0, 300, 600 at 100 ms intervals.
        counter += delay * incrementMultiplier
    }
}
