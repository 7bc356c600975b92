/*
 * Syncs stage state and the wheel countdown with new wheel info: a positive timeout restarts the
 * timer, otherwise the timer is dropped and the screen source reset to NONE.
 */
package org.galtalin.lucky_wheel.presentation.game

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.update
import luckywheel.WheelInfo

internal suspend fun LuckyWheelGameViewModel.notifyWheelInfoChanged(wheelInfo: WheelInfo, screenSource: ScreenSource) {
    // A timeout of zero or less takes the else branch; for example, timeoutSeconds 30 becomes a
    // 30000 ms countdown.
    if (wheelInfo.timeoutSeconds > 0L) {
        stageState.update {
            it.copy(screenSource = screenSource)
        }
        val timeoutSeconds = wheelInfo.timeoutSeconds
        val onTimerFinish = WheelTimerAction(this, 0)
        // Restart the countdown for the remaining wheel timeout
        wheelTimer?.cancel()
        val timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSeconds)
        wheelTimer = WheelCountDownTimer(this, onTimerFinish, timeoutMillis).start()
    } else {
        wheelTimer?.cancel()
        // Setting null also makes a later cancel call here a no-op.
        wheelTimer = null
        stageState.update { state ->
            state.copy(screenSource = ScreenSource.NONE)
        }
    }
}
