/*
 * Suspending extension that resets the game state through resetGameStateUseCase, with no further
 * checks here.
 */
package org.galtalin.tile_matching.presentation.game

internal suspend fun TileMatchingGameViewModel.playIfPossible() {
    resetGameStateUseCase.invoke()
}
