/*
 * Swaps in a new timer, possibly null, while copy keeps timerState's other fields.
 */
package org.galtalin.sportgame.classic.impl.presentation

import gametimer.TimerModel
import kotlinx.coroutines.flow.update

internal suspend fun SportGameClassicViewModel.handleTimer(timer: TimerModel?) {
    timerState.update {
        it.copy(
            timer = timer
        )
    }
}
