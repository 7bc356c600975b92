/*
 * Forwards a game command to the shared command use case and suspends until it finishes.
 */
package org.galtalin.african_roulette.presentation.game

import org.galtalin.core.domain.GameCommand

internal suspend inline fun AfricanRouletteViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
