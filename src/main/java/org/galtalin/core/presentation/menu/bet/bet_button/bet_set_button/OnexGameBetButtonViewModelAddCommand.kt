/*
 * Forwards a game command unchanged to the shared command use case.
 */
package org.galtalin.core.presentation.menu.bet.bet_button.bet_set_button

import org.galtalin.core.domain.GameCommand

internal suspend fun OnexGameBetButtonViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase.addCommand(command)
}
