/*
 * Routes a game error throwable to the error handler use case.
 */
package org.galtalin.african_roulette.presentation.game

internal suspend fun AfricanRouletteViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase(throwable)
}
