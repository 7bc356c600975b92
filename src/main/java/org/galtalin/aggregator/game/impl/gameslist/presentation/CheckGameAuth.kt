/*
 * Refreshes the game's details from gameAuthUseCase, copies them into state, then loads its
 * provider and opens it by product id.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlinx.coroutines.flow.update

internal suspend fun AggregatorPreloadGameViewModel.checkGameAuth() {
    gameAuthUseCase.load(currentState().gameInfo.id)?.let { game ->
        stateFlow.update {
            it.copy(
                gameInfo = it.gameInfo.copy(
                    name = game.name,
                    providerId = game.providerId,
                    productId = game.productId,
                    hasDemo = game.hasDemo,
                    noLoyalty = game.noLoyalty,
                    needTransfer = game.needTransfer,
                ),
            )
        }
        loadProvider(game.providerId)
        openGame(game.productId)
    }
    // Runs whether or not the game was found, so a null load still ends the preload.
    finishPreload()
}
