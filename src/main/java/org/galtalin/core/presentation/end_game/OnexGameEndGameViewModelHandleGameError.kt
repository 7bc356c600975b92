/*
 * Routes any throwable unchanged to the error handler use case.
 */
package org.galtalin.core.presentation.end_game

internal fun OnexGameEndGameViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase(throwable)
}
