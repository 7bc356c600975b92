/*
 * Forwards a game command to gameCommandUseCase, suspending until it returns.
 */
package org.galtalin.domino.presentation.end_game

import commands.GameCommand

internal suspend fun OnexGameDominoEndGameViewModel.addCommandCoroutine(command: GameCommand) {
    gameCommandUseCase.invoke(command)
}
