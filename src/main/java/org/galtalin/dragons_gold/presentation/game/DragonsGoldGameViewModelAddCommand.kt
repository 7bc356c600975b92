/*
 * Passes each game command, unchanged, to the command use case.
 */
package org.galtalin.dragons_gold.presentation.game

import gamecommands.GameCommand

internal suspend fun DragonsGoldGameViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
