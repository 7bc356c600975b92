/*
 * Only resets the game state; it does not start a round.
 */
package org.galtalin.crystal.presentation.game

internal suspend fun CrystalGameViewModel.playIfPossible() {
    resetGameStateUseCase()
}
