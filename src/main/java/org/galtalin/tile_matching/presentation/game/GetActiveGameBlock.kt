/*
 * Loads the active game for the view model's game type, then publishes its field and coefficients
 * to the view.
 */
package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the active game, then shows its field and coefficients.
 */
internal class GetActiveGameBlock(private val viewModel: TileMatchingGameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getActiveGameUseCase.invoke(viewModel.gameType.type)
        viewModel.resetState()
        // Read after the load and reset complete, so field and coefficients come from one state.
        val state = viewModel.stateProvider()
        viewModel.commands.value = ShowGameState(state.gameField)
        viewModel.showCoeffs(state.coeffs)
    }
}
