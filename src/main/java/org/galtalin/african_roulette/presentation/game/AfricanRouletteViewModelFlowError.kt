/*
 * Passes a flow failure to the error handler use case and returns its result.
 */
package org.galtalin.african_roulette.presentation.game

internal suspend fun AfricanRouletteViewModel.handleFlowError(e: Throwable) = errorHandlerUseCase(e)
