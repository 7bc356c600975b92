/*
 * Requests the game state through gameStateUseCase with user activity processing switched on.
 */
package org.galtalin.apple_fortune.presentation.game

private suspend fun AppleFortuneGameViewModel.getActiveGame() {
    gameStateUseCase(processUserActivity = true)
}
