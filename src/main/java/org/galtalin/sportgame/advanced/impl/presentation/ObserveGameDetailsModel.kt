/*
 * Collects the game-details flow into a ViewModelFlowCollector tagged 1, with no deduplication.
 */
package org.galtalin.sportgame.advanced.impl.presentation

class ObserveGameDetailsModel(private val viewModel: GameAdvancedViewModel) {

    suspend operator fun invoke() = viewModel.gameDetailsUseCase().collect(ViewModelFlowCollector(viewModel, 1))
}
