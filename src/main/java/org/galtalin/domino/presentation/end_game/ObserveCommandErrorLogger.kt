/*
 * Logs a command observation error by printing its stack trace.
 */
package org.galtalin.domino.presentation.end_game

internal fun OnexGameDominoEndGameViewModel.logObserveCommandError(e: Throwable) {
    e.printStackTrace()
}
