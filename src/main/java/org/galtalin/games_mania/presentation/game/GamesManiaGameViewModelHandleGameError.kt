/*
 * Passes a game error throwable to errorHandlerUseCase for handling.
 */
package org.galtalin.games_mania.presentation.game

internal suspend fun GamesManiaGameViewModel.handleGameError(throwable: Throwable) {
    errorHandlerUseCase.handleError(throwable)
}
