package org.galtalin.core.presentation.end_game.custom_end_game

// Coroutine body of sendAction: passes the event on to the screen.
internal class OnexGamesCoefficientEndGameViewModelSendAction1(
    private val viewModel: OnexGamesCoefficientEndGameViewModel,
    private val event: EndGameAction,
) {
    suspend operator fun invoke() {
        // trySend does not suspend, and its result is not checked here.
        viewModel.actions.trySend(event)
    }
}
