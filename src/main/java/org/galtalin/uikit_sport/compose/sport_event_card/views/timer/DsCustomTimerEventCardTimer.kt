/*
 * Updates currentTime in milliseconds once per second. Incrementing directions count up with no
 * end, and DECREMENTING counts down to zero and then calls onFinishAction.
 */
package org.galtalin.uikit_sport.compose.sport_event_card.views.timer

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay
import org.galtalin.uikit_sport.compose.timer.model.DsTimerDirection

internal class DsCustomTimerEventCardTimer(
    private val isTimerRun: Boolean,
    private val onFinishAction: () -> Unit,
    private val timerDirection: DsTimerDirection,
    private val currentTime: MutableLongState
) {
    suspend operator fun invoke() {
        // A timer that is not running reports that it has finished at once.
        if(!isTimerRun) {
            onFinishAction()
            return
        }
        when (timerDirection) {
            DsTimerDirection.INCREMENTING_STANDARD, DsTimerDirection.INCREMENTING_EXTENDED -> {
                // The start value stays on screen for one full second before the first increment.
                delay(1000)
                while (true) {
                    currentTime.longValue += 1000
                    delay(1000)
                }
            }

            DsTimerDirection.DECREMENTING -> {
                while (true) {
                    // The check comes before the wait, so a start at 0 or below finishes at once.
                    // For example, 2500 goes to 1500, 500 and then -500, and then it finishes.
                    if (currentTime.longValue <= 0) {
                        onFinishAction()
                        break
                    }
                    delay(1000)
                    currentTime.longValue -= 1000
                }
            }
        }
    }
}
