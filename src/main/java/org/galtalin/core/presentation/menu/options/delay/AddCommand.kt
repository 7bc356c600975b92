/*
 * Passes a game command straight to the view model's gameCommandUseCase.
 */
package org.galtalin.core.presentation.menu.options.delay

import f41.GameCommand

internal suspend fun OnexGameDelayOptionsViewModel.addCommand(command: GameCommand) {
    gameCommandUseCase(command)
}
