/*
 * Passes any throwable from the game flow to the error handler use case.
 */
package org.galtalin.spin_and_win.presentation.game

internal suspend fun SpinAndWinGameViewModel.gameFlowErrorHandler(
    it: Throwable,
) {
   errorHandlerUseCase(it)
}
