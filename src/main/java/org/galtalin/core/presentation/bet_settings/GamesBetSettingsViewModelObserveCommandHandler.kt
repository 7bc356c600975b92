/*
 * Passes an observed command unchanged to the view model's own handleCommand.
 */
package org.galtalin.core.presentation.bet_settings

import org.galtalin.core.domain.GameCommand

internal suspend fun GamesBetSettingsViewModel.observeCommandHandler(command: GameCommand) {
    handleCommand(command)
}
