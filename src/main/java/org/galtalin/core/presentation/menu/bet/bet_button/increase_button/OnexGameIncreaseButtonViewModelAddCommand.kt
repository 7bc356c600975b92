/*
 * Passes a game command straight to the view model's command use case.
 */
package org.galtalin.core.presentation.menu.bet.bet_button.increase_button

import gamecommand.GameCommand

internal suspend fun OnexGameIncreaseButtonViewModel.executeAddCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
