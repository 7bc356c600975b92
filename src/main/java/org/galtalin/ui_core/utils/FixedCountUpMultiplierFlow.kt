package org.galtalin.ui_core.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun fixedCountUpMultiplierFlow(
    startMilliseconds: Long,
    maxTime: Long,
    delay: Long,
    incrementMultiplier: Int
): Flow<Long> = flow {
    var counter = startMilliseconds
    var lastEmitted: Long? = null
    // The limit is inclusive: start 0, max 5000, delay 1000, multiplier 2 emits 0, 2000, 4000,
    // then 5000.
    while (counter <= maxTime) {
        emit(counter)
        lastEmitted = counter
        delay(delay)
        counter += delay * incrementMultiplier
    }
    // Unless maxTime was already emitted, after one more delay the count ends exactly on maxTime.
    if (lastEmitted != maxTime) {
        delay(delay)
        emit(maxTime)
    }
}
