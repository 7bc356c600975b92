/*
 * Forwards a game command to gameCommandUseCase, suspending until its execute call returns.
 */
package org.galtalin.core.presentation.bet_settings

import org.galtalin.core.domain.GameCommand

public suspend fun GamesBetSettingsViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase.execute(command)
}
