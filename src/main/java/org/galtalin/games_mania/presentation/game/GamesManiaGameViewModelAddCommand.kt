/*
 * Forwards a game command to gameCommandUseCase for adding.
 */
package org.galtalin.games_mania.presentation.game

import commands.GameCommand

internal suspend fun GamesManiaGameViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase.addCommand(command)
}
