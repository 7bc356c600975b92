/*
 * Keeps a Compose long state set to the seconds since a start epoch-second, scaled by a
 * multiplier, and refreshes it once per update interval; the loop has no exit, so it runs until
 * the calling coroutine is cancelled.
 */
package org.galtalin.cyber.game.core.compose

import androidx.compose.runtime.MutableLongState
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal suspend fun increaseElapsedTime(
    timeMultiplier: Duration,
    startTime: MutableLongState,
    elapsedTime: MutableLongState
) {
    while (true) {
        val now =
            System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS)

        val difference = now - startTime.longValue
        // The multiplier is read in whole seconds: a 2-second multiplier with start 100 and now
        // 130 gives 60.
        elapsedTime.longValue = (timeMultiplier.toLong(DurationUnit.SECONDS) * difference)
        delay(TimerConstants.UPDATE_INTERVAL_MS)
    }
}
