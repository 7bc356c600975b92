/*
 * Loads the active game for the configured game id, resets the state holder to its status and
 * reports its connection before the loaded callback.
 */
package org.galtalin.dragons_gold.presentation.game

import gamecommands.ConnectionErrorEvent

internal suspend fun DragonsGoldGameViewModel.getActiveGame() {
    onActiveGameLoadStarted()
    val gameState = getActiveGameUseCase.repository.getActiveGame(getActiveGameUseCase.gameConfig.gameType.gameId)
    stateHolder.reset(gameState.status)
    gameCommandUseCase(ConnectionErrorEvent(gameState.connection))
    onActiveGameLoaded(gameState)
}
