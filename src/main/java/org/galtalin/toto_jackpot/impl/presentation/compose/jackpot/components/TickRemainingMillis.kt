/*
 * Lowers a countdown state by one second after a one-second delay, and does nothing once it is
 * zero or below.
 */
package org.galtalin.toto_jackpot.impl.presentation.compose.jackpot.components

import androidx.compose.runtime.MutableLongState

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun tickRemainingMillis(remainingMillis: MutableLongState) {
    if (remainingMillis.longValue > 0) {
        delay(1.seconds.inWholeMilliseconds)
        remainingMillis.longValue -= 1.seconds.inWholeMilliseconds
    }
}
