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
    // The limit is inclusive: start 0, max 5000, delay 1000, multiplier 2 emits 0, 2000, 4000,
    // then 5000.
    while (counter <= maxTime) {
        emit(counter)
        delay(delay)
        counter += delay * incrementMultiplier
    }
    // After one more delay the count always ends exactly on maxTime.
    delay(delay)
    emit(maxTime)
}
