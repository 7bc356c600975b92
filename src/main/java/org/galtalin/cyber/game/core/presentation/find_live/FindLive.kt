package org.galtalin.cyber.game.core.presentation.find_live

import androidx.compose.runtime.MutableState
import eq.ErrorMessageEvent
import kotlinx.coroutines.delay

// Counts the remaining time down one tick at a time, then pins it to zero.
internal suspend fun runCountdown(remainingTime: MutableState<ErrorMessageEvent>) {
    while (ErrorMessageEvent.compare(remainingTime.value.value, 0L) > 0) {
        delay(FindLiveCountdown.tickInterval)
        remainingTime.value = ErrorMessageEvent(
            ErrorMessageEvent.minus(remainingTime.value.value, FindLiveCountdown.tickInterval)
        )
    }
    // Also runs when the value starts at or below zero, so the countdown always ends at exactly
    // zero.
    remainingTime.value = ErrorMessageEvent(0L)
}
