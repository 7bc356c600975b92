/*
 * Forwards a game command to the instant-bet view model's use case.
 */
package org.galtalin.core.presentation.menu.instant_bet

import gamecommand.GameCommand

internal suspend fun OnexGameInstantBetViewModel.executeAddCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
