/*
 * Infinite timer flows. tickerFlow and periodicFlow are aliases of intervalFlow; periodicFlow
 * drops the tick.
 */
package org.galtalin.onexcore.utils.flows

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Emits block(tick) at once and then every [interval], ticks counted from 0. */
fun <T> intervalFlow(interval: Long, unit: TimeUnit, block: suspend (tick: Long) -> T): Flow<T> = flow {
    var tick = 0L
    while (true) {
        emit(block(tick++))
        // The pause starts only after block and the collector have finished, so the spacing is the
        // interval plus that work.
        delay(unit.toMillis(interval))
    }
}

fun <T> tickerFlow(period: Long, unit: TimeUnit, block: suspend (tick: Long) -> T): Flow<T> =
    intervalFlow(period, unit, block)

fun <T> periodicFlow(period: Long, unit: TimeUnit, block: suspend () -> T): Flow<T> =
    intervalFlow(period, unit) { block() }
