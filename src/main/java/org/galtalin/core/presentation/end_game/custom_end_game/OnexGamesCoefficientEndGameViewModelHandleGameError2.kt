package org.galtalin.core.presentation.end_game.custom_end_game

// Coroutine body of handleGameError: hands the error to the error use case.
internal class OnexGamesCoefficientEndGameViewModelHandleGameError2(
    private val viewModel: OnexGamesCoefficientEndGameViewModel,
    private val throwable: Throwable,
) {
    suspend operator fun invoke() {
        // Every error reaching this wrapper goes to the use case without filtering.
        viewModel.handleGameErrorUseCase(throwable)
    }
}
