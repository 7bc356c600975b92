/*
 * Forwards a game command unchanged to the view model's game command use case.
 */
package org.galtalin.core.presentation.balance

import commands.GameCommand

internal suspend fun OnexGameBalanceViewModel.addCommand(
    command: GameCommand,
) {
    gameCommandUseCase(command)
}
