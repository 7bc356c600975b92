/*
 * Hands a throwable to errorHandlerUseCase for handling.
 */
package org.galtalin.games_mania.presentation.game

internal suspend fun GamesManiaGameViewModel.attachToCommandsError(throwable: Throwable) {
    errorHandlerUseCase.handleError(throwable)
}
