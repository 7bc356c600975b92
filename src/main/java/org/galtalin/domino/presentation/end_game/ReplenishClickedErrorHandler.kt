/*
 * Sends a replenish failure to the view model's handleGameError.
 */
package org.galtalin.domino.presentation.end_game

internal fun OnexGameDominoEndGameViewModel.replenishClickedErrorHandler(e: Throwable) {
    handleGameError(e)
}
