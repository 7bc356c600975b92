/*
 * Passes a game command straight to the game command use case.
 */
package org.galtalin.core.presentation.end_game

import commands.GameCommand

internal suspend fun OnexGameEndGameViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
