/*
 * Hands the throwable from a failed game step to the error handler use case.
 */
package org.galtalin.spin_and_win.presentation.game

internal suspend fun SpinAndWinGameViewModel.handleGameErrorAction(
    throwable: Throwable,
) {
    errorHandlerUseCase(throwable)
}
