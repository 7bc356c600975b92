/*
 * Starts a game of the type in gameConfig inside launchSafe, then shows the game.
 */
package org.galtalin.tile_matching.presentation.game

fun TileMatchingGameViewModel.startGame() {

    launchSafe {
    val gameType =  gameConfig.gameType
    startGameUseCase.invoke(gameType)

    // Runs only after startGameUseCase returns, within the same launched block.
    showGame()
}
}
