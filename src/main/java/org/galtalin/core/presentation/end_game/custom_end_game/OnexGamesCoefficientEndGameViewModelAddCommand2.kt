package org.galtalin.core.presentation.end_game.custom_end_game

import commands.GameCommand

// Coroutine body of addCommand: passes the command on to the game.
internal class OnexGamesCoefficientEndGameViewModelAddCommand2(
    private val viewModel: OnexGamesCoefficientEndGameViewModel,
    private val command: GameCommand,
) {
    suspend operator fun invoke() {
        // The command is forwarded as given, with no filtering or reordering here.
        viewModel.addCommandUseCase.addCommand(command)
    }
}
