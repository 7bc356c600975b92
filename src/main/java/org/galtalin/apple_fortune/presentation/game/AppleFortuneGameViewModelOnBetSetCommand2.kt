/*
 * Handles a bet set by resetting the game state through resetGameStateUseCase.
 */
package org.galtalin.apple_fortune.presentation.game

suspend fun AppleFortuneGameViewModel.onBetSetCommand() {
    resetGameStateUseCase()
}
