/*
 * Emits a cold countdown that steps down by delay after each wait.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun countDownFlow(startMillis: Long, endMillis: Long, delay: Long): Flow<Long> = flow {
    var currentMillis = startMillis

    // endMillis is inclusive: start 1000, end 0, delay 300 emits 1000, 700, 400, 100.
    while (currentMillis >= endMillis) {
        emit(currentMillis)
        delay(delay)
        currentMillis -= delay
    }
}
