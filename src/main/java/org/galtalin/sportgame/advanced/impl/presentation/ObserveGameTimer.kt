/*
 * Restarts the timer subscription by building a new flow from getTimerUseCase, launching it in
 * viewModelScope and storing the job on the view model.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.onEach
import gametimer.TimerModel
import org.galtalin.ui_core.utils.launchIn

class ObserveGameTimer(private val viewModel: GameAdvancedViewModel) {

    suspend operator fun invoke(timer: TimerModel) {
        // Cancelling first keeps an earlier timer flow from running alongside the new one.
        viewModel.timerJob?.cancel()
        viewModel.timerJob = viewModel.getTimerUseCase(timer).onEach(
            `GameAdvancedViewModel$startTimer$1`(viewModel, null),
        ).launchIn(viewModel.viewModelScope, `GameAdvancedViewModel$startTimer$2`.INSTANCE)
    }
}
