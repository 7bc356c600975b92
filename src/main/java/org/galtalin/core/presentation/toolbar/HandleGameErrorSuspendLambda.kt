/*
 * Passes a game error to the error handler use case.
 */
package org.galtalin.core.presentation.toolbar

internal suspend fun OnexGamesToolbarViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase.execute(throwable)
}
