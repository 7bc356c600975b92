/*
 * Reports a command error to the handler, then prints its stack trace.
 */
package org.galtalin.core.presentation.menu.instant_bet

internal suspend fun OnexGameInstantBetViewModel.observeCommandError(throwable: Throwable) {
    errorHandlerUseCase.handle(throwable)
    throwable.printStackTrace()
}
