/*
 * Hands a game command directly to the view model's command use case.
 */
package org.galtalin.core.presentation.menu.bet.bet_button.place_bet_button

import gamecommand.GameCommand

internal suspend fun OnexGamePlaceBetButtonViewModel.executeAddCommand(command: GameCommand) {
    gameCommandUseCase.invoke(command)
}
