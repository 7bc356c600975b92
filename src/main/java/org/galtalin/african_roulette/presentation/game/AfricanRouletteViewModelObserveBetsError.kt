/*
 * Hands a bet observation failure to the error handler use case.
 */
package org.galtalin.african_roulette.presentation.game

internal suspend fun AfricanRouletteViewModel.observeBetsError(e: Throwable) {
    errorHandlerUseCase(e)
}
