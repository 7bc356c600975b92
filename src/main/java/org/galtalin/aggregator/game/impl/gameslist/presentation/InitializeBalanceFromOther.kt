/*
 * Asks the scenario resolver what to do for the current balance id and bonus-only flag, then sends
 * a bonus, choose-balance or loading effect, runs the game-limit check, or for any other result
 * fetches the aggregator balance, stores it and loads the preload game.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import preloadgame.PreloadGameViewState
import preloadgame.ShowChooseBalanceEffect
import preloadgame.ShowBonusEffect
import preloadgame.ShowGameEffect
import preloadgame.ShowLoadingEffect
import org.galtalin.aggregator.game.impl.gameslist.presentation.models.AggregatorGameLimitedListenerType
import org.galtalin.balance.model.BalanceScreenType
import balancescenario.ScenarioResult

@Suppress("UNCHECKED_CAST")
internal suspend fun AggregatorPreloadGameViewModel.initializeBalanceFromOther() {
    when (scenarioResolver.resolve(balanceId = state().balance.id, bonusOnly = state().balance.isBonusOnly)) {
        ScenarioResult.NoBalance -> {
            sendEffect(effect = ShowBonusEffect)
        }
        
        ScenarioResult.Choose -> {
            // CHOOSE_BALANCE is added straight to the state's limitedListeners collection, not
            // through a stateHolder update.
            state().limitedListeners.add(AggregatorGameLimitedListenerType.CHOOSE_BALANCE)
            sendEffect(effect = ShowChooseBalanceEffect)
        }
        
        // When the limit check passes, the limit is reset before ShowGameEffect is sent; otherwise
        // the screen is exited.
        ScenarioResult.Limited ->
            if (gameLimitChecker()) {
                gameLimitReset()
                sendEffect(effect = ShowGameEffect)
            } else {
                // Queue the navigation commands, then hand them to the dispatcher
                val dispatcher = dispatcherProvider.dispatcher()
                // Each command queued by exit() is executed on commands.target, in list order,
                // with its action and payload.
                val commands = commandBuffer(dispatcher, dispatcher)
                commands.exit()
                for (command in commands.commands) {
                    commands.target.execute(command.action, command.payload)
                }
            }
        
        ScenarioResult.Loading -> {
            sendEffect(effect = ShowLoadingEffect)
        }
        
        else -> {
            // Unlike the aggregator path, a failure of balanceScenario here is not caught, so it
            // propagates to the caller.
            val balance = balanceScenario(type = BalanceScreenType.AGGREGATOR)
            
            balanceSetter.setBalance(type = BalanceScreenType.AGGREGATOR, balance = balance)
            
            (stateHolder.b as MutableStateFlow<PreloadGameViewState>).update {
                it.copy(balanceId = balance.id)
            }
            
            loadPreloadGame()
        }
    }
}
