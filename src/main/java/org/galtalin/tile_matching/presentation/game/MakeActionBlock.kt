package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.CoroutineScope
import org.galtalin.core.domain.GameStateCommand

/**
 * Makes a move on the given cell, refreshes the game and shows the new state.
 */
internal class MakeActionBlock(private val viewModel: TileMatchingGameViewModel, private val row: Int, private val column: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.resetState()

        viewModel.makeActionUseCase.invoke(row, column, viewModel.gameType.type)
        // State is read after the move but before Refresh is sent, so this update carries the
        // move's matched and new cells.
        val state = viewModel.stateProvider()
        viewModel.gameCommandUseCase.invoke(GameStateCommand.Refresh)
        viewModel.commands.value = UpdateGameState(state.gameField, state.matchedCells, state.newCells)
        viewModel.showCoeffs(state.coeffs)
    }
}
