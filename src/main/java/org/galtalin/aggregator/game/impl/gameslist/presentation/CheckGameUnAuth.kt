/*
 * Loads the game by the id held in state and sends ShowNoBalanceEffect when nothing comes back;
 * otherwise it navigates to the game screen. Navigation uses two batches, each built on its own
 * navigator from navigationHolder. The first batch is cleared and its remaining entries are
 * replayed. The second batch gets one game entry whose payload mixes loaded game fields with flags
 * kept in state.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import gamescreen.GameActionPayload
import navigationoptions.ViewStateBuilder
import preloadgame.ShowNoBalanceEffect

internal suspend fun AggregatorPreloadGameViewModel.checkGameUnAuth() {
    val game = gameAuthUseCase.load(currentState().gameInfo.id)
    if (game != null) {
        val clearNavigator = navigationHolder.navigator()
        val clearBatch = createNavigationBatch(clearNavigator, clearNavigator)
        clearBatch.clear()
        for (entry in clearBatch.entries) {
            clearBatch.navigator.navigate(entry.options, entry.screen)
        }

        val gameNavigator = navigationHolder.navigator()
        val gameBatch = createNavigationBatch(gameNavigator, gameNavigator)
        val gameEntry = gameBatch.add(
            GameActionPayload(
                game.id,
                game.name,
                game.providerId,
                game.needTransfer,
                game.productId,
                game.noLoyalty,
                currentState().gameInfo.isFavorite,
                currentState().gameInfo.categoryId,
                game.hasDemo,
                false,
                currentState().gameInfo.isDemoAuthorized,
                currentState().gameInfo.logoUrl,
            ),
        ).entry
        val optionsBuilder = ViewStateBuilder()
        // Auth is required when isDemoAuthorized is set or the game has no demo; only a game with
        // a demo and the flag off opens without it.
        optionsBuilder.authRequired = currentState().gameInfo.isDemoAuthorized || !game.hasDemo
        gameEntry.options = optionsBuilder.build()
        for (entry in gameBatch.entries) {
            gameBatch.navigator.navigate(entry.options, entry.screen)
        }
    } else {
        sendEffect(ShowNoBalanceEffect)
    }
}
