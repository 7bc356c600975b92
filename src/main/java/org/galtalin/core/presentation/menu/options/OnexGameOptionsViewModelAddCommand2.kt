/*
 * Passes the given game command unchanged to gameCommandUseCase.
 */
package org.galtalin.core.presentation.menu.options

import f41.GameCommand

suspend fun OnexGameOptionsViewModel.addCommandAction(
    gameCommand: GameCommand
) {
    gameCommandUseCase(gameCommand)
}
