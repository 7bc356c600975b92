/*
 * Sends a play-again failure to the view model's handleGameError.
 */
package org.galtalin.domino.presentation.end_game

internal fun OnexGameDominoEndGameViewModel.playAgainClickedErrorHandler(e: Throwable) {
    handleGameError(e)
}
