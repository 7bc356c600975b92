/*
 * Forwards a game command unchanged to the shared command use case.
 */
package org.galtalin.core.presentation.menu.bet.bet_button.delay

import org.galtalin.core.domain.GameCommand

internal suspend fun OnexGameDelayBetButtonViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase.addCommand(command)
}
