/*
 * Resets the game state through its use case when play again is chosen.
 */
package org.galtalin.core.presentation.end_game

internal suspend fun OnexGameEndGameViewModel.playAgainClicked() {
    resetGameStateUseCase()
}
