package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.q_2

class ObserveGameCommonState(private val viewModel: GameAdvancedViewModel) {

    /**
     * collect suspends the caller until the common state flow completes or is cancelled.
     */
    suspend operator fun invoke() = q_2.u(viewModel.commonStateProvider()).collect(ViewModelFlowCollector(viewModel, 0))

}
