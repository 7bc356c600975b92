/*
 * Passes each game command unchanged to gameCommandUseCase and suspends until it returns.
 */
package org.galtalin.apple_fortune.presentation.game

import commands.GameCommand

internal suspend fun AppleFortuneGameViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
