/*
 * Forwards a game command to the game command use case.
 */
package org.galtalin.core.presentation.toolbar

import gamecommands.GameCommand

internal suspend fun OnexGamesToolbarViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase.execute(command)
}
