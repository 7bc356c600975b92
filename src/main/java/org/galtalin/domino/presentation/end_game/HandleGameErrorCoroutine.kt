/*
 * Passes a thrown error to errorHandlerUseCase, suspending until it returns.
 */
package org.galtalin.domino.presentation.end_game

internal suspend fun OnexGameDominoEndGameViewModel.handleGameErrorCoroutine(throwable: Throwable) {
    errorHandlerUseCase.invoke(throwable)
}
