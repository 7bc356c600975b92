/*
 * Copies each received timer model into the view model's state, replacing the old timer and
 * keeping every other field.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update
import nd5.TimerModel

/**
 * Обновляет состояние ViewModel на основе [TimerModel].
 */
internal class TimerStateUpdater(private val viewModel: GameAdvancedViewModel) {
    suspend operator fun invoke(timer: TimerModel) {
        val stateFlow = viewModel.stateHolder.b
        // update reruns the transform if another writer changed the state meanwhile, so concurrent
        // changes to other fields are not lost.
        stateFlow.update { updateState(timer, it) }
    }

    private fun updateState(timer: TimerModel, current: GameAdvancedState): GameAdvancedState {
        return current.copy(timerModel = timer)
    }
}
