/*
 * Emits a countdown from startMillis down to endMillis, stepping by delay and pausing that long
 * after each value.
 */
package org.galtalin.uikit.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun countDownFlow(
    startMillis: Long,
    endMillis: Long,
    delay: Long
): Flow<Long> = flow {
    var seconds = startMillis
    // e.g. 3000, 1000, 1000 emits 3000, 2000, 1000.
    while (seconds >= endMillis) {
        emit(seconds)
        delay(delay)
        seconds -= delay
    }
}
