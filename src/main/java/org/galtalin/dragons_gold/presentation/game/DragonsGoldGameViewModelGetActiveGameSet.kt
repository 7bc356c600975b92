/*
 * Asks the game state use case with isPlaying set true.
 */
package org.galtalin.dragons_gold.presentation.game

internal suspend fun DragonsGoldGameViewModel.getActiveGameSet() {
    gameStateUseCase(isPlaying = true)
}
