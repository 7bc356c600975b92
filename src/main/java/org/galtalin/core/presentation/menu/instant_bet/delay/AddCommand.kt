package org.galtalin.core.presentation.menu.instant_bet.delay

import commands.GameCommand

/**
 * Adds a [GameCommand] to the game command use case.
 *
 * @param command The command to add.
 */
internal suspend fun OnexGameDelayInstantBetViewModel.addCommand(command: GameCommand) {
    // Suspends, so callers must run it inside a coroutine.
    gameCommandUseCase.addCommand(command)
}
