/*
 * Forwards a game command to the view model's command use case.
 */
package org.galtalin.core.presentation.menu.bet

import commands.GameCommand

internal suspend fun OnexGameDelayBetViewModel.runAddCommand(
    command: GameCommand
) {
    gameCommandUseCase.addCommand(command)
}
