/*
 * Opens the game screen from the launch data in the view state: without launch data it sends
 * ShowNoBalanceEffect and stops, otherwise it optionally reloads the balance, then queues one
 * navigation to a bonus or an aggregator game screen and executes it.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import preloadgame.ShowNoBalanceEffect
import gamescreens.AggregatorGameScreen
import gamescreens.BonusGameScreen

internal suspend fun AggregatorPreloadGameViewModel.launchGame() {
    val data = state().gameLaunchData ?: return sendEffect(effect = ShowNoBalanceEffect)
    
    if (state().refreshBalanceOnLaunch) {
        balanceLoader.load()
    }
    
    val isBonusOnly = state().balance.isBonusOnly
    // Queue the navigation command, then hand it to the dispatcher
    val dispatcher = dispatcherProvider.dispatcher()
    val commands = commandBuffer(dispatcher, dispatcher)
    if (isBonusOnly) {
        // The last flag is true only when the state is still bonus-only and no game is loading.
        commands.navigateTo(
            BonusGameScreen(
                state().gameId,
                state().providerId,
                data.launchUrl,
                data.token,
                data.sessionId,
                state().balance.isBonusOnly && !state().isGameLoading
            )
        )
    } else {
        commands.navigateTo(
            AggregatorGameScreen(
                state().balance.id,
                state().balance.currency,
                state().balance.name,
                state().isGameLoading,
                data.token,
                data.sessionId,
                state().gameId,
                state().balance.brandId,
                state().balance.needTransfer
            )
        )
    }
    // Runs the queued navigation on commands.target with its action and payload.
    for (command in commands.commands) {
        commands.target.execute(command.action, command.payload)
    }
}
