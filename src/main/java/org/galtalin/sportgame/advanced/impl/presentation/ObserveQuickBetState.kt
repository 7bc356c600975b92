/*
 * Collects the quick-bet flow into a ViewModelFlowCollector tagged 2.
 */
package org.galtalin.sportgame.advanced.impl.presentation

class ObserveQuickBetState(private val viewModel: GameAdvancedViewModel) {

    suspend operator fun invoke() = viewModel.quickBetUseCase.invoke().collect(ViewModelFlowCollector(viewModel, 2))
}
