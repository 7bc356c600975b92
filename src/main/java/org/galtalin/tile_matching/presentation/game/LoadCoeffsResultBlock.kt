package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the coefficients for the current game type and shows them.
 */
internal class LoadCoeffsResultBlock(private val viewModel: TileMatchingGameViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The reset comes before the fetch, so the coefficients shown are fetched after it.
        viewModel.resetState()
        val gameType = viewModel.gameType.type
        val coeffs = viewModel.getCoeffsUseCase.invoke(gameType)
        viewModel.showCoeffs(coeffs)
    }
}
