/*
 * Passes the throwable straight to errorHandlerUseCase.
 */
package org.galtalin.core.presentation.menu.bet

internal suspend fun OnexGameDelayBetViewModel.runHandleGameError(
    throwable: Throwable
) {
    errorHandlerUseCase(throwable)
}
