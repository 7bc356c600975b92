package org.galtalin.apple_fortune.presentation.game

import commands.GameCommand

/**
 * Forwards the command unchanged to the game command use case.
 */
private suspend fun AppleFortuneGameViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
