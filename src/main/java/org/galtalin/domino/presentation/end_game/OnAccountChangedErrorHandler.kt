/*
 * Sends an account-change error to the view model's handleGameError.
 */
package org.galtalin.domino.presentation.end_game

internal fun OnexGameDominoEndGameViewModel.onAccountChangedErrorHandler(e: Throwable) {
    handleGameError(e)
}
