package org.galtalin.core.presentation.end_game.custom_end_game

// Coroutine body of playAgainClicked: resets the game state.
internal class OnexGamesCoefficientEndGameViewModelPlayAgainClicked1(
    private val viewModel: OnexGamesCoefficientEndGameViewModel,
) {
    suspend operator fun invoke() {
        // Suspends until the reset finishes; no view state is changed here.
        viewModel.resetGameStateUseCase.reset()
    }
}
