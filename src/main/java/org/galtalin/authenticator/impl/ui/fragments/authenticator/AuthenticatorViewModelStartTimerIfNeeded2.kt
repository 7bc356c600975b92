/*
 * Counts down in seconds from the games' timer value to 0. The count restarts from a combination
 * of that value and timerRunning, and stops early when the timer is not running.
 */
package org.galtalin.authenticator.impl.ui.fragments.authenticator

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.mapLatest
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

internal fun AuthenticatorViewModel.timerTicks(): Flow<Long> = combineTransform(
        uiState
            .distinctUntilChangedBy { state -> state.games.findTimerSeconds() }
            .mapLatest { state -> (state.games.findTimerSeconds() ?: 0).toLong() },
        timerRunning,
    ) { seconds, running ->
        for (t in seconds downTo 0L) {
            // Every multiple of 60, including 0, marks the timer running.
            if (t % 60L == 0L) updateTimerRunning(true)
            if (!running) break

            if (t == 0L) emit(0)
            if (t == 0L) return@combineTransform

            emit(t)

            // For example, starting at 3 while visible emits 3, 2 and 1 one second apart, then 0;
            // while hidden, each step waits a minute.
            val delay = if (isAppVisible) 1.seconds else 1.minutes
            delay(delay)
        }
    }
