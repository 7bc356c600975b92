/*
 * Fetches a balance, passes it to the aggregator balance scenario, stores its id in state, then
 * reloads the preload game.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlinx.coroutines.flow.update
import org.galtalin.balance.model.BalanceScreenType

internal suspend fun AggregatorPreloadGameViewModel.changeBalanceToPrimary() {
    val entity = balanceInteractor()
    balanceScenario(BalanceScreenType.AGGREGATOR, entity)
    stateFlow.update { it.copy(balanceId = entity.id) }
    loadPreloadGame()
}
