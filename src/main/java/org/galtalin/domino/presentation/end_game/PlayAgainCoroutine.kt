/*
 * Handles play again by resetting game state through resetGameStateUseCase.
 */
package org.galtalin.domino.presentation.end_game

internal suspend fun OnexGameDominoEndGameViewModel.playAgainCoroutine() {
    resetGameStateUseCase()
}
