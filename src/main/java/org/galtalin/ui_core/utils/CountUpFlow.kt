/*
 * Emits an endless count from startMilliseconds, adding delay after each wait; it stops only when
 * the collector cancels.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun countUpFlow(startMilliseconds: Long, delay: Long): Flow<Long> = flow {
    var counter = startMilliseconds
    while (true) {
        emit(counter)
        delay(delay)
        counter += delay
    }
}
