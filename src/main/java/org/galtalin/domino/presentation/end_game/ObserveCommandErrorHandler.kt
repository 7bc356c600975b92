/*
 * Handles a command observation error only by printing its stack trace.
 */
package org.galtalin.domino.presentation.end_game

internal fun OnexGameDominoEndGameViewModel.observeCommandError(e: Throwable) {
    e.printStackTrace()
}
