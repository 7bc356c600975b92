/*
 * Counts a Compose long state down to zero by recomputing, once per update interval, the seconds
 * left until an epoch-second target, and stops when it reaches zero.
 */
package org.galtalin.cyber.game.core.compose

import androidx.compose.runtime.MutableLongState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal suspend fun decreaseRemainingTime(
    remainingTime: MutableLongState,
    targetTime: MutableLongState
) {
    // The loop never starts if the value is already zero or below.
    while (remainingTime.longValue > 0) {
        val now =
            System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS)
        // A target of 1000 with now at 990 gives 10; once past the target, maxOf clamps to 0,
        // which ends the loop.
        remainingTime.longValue = maxOf(0, targetTime.longValue - now)
        delay(TimerConstants.UPDATE_INTERVAL_MS)
    }
}
