/*
 * Resolves the aggregator balance, writes its id into the view state, then sends one effect or
 * falls through to loadPreloadGame(); if the lookup throws or yields null, only ShowLoadingEffect
 * is sent.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import preloadgame.PreloadGameViewState
import preloadgame.ShowBonusEffect
import preloadgame.ShowBalanceEffect
import preloadgame.ShowLoadingEffect
import preloadgame.ShowSelectBalanceEffect
import org.galtalin.balance.model.BalanceScreenType

@Suppress("UNCHECKED_CAST")
internal suspend fun AggregatorPreloadGameViewModel.initializeBalanceFromAggregator() {
    val balance = runCatching {
        balanceScenario(type = BalanceScreenType.AGGREGATOR)
    }.getOrNull() ?: return sendEffect(effect = ShowLoadingEffect)
    
    (stateHolder.b as MutableStateFlow<PreloadGameViewState>).update {
        it.copy(balanceId = balance.id)
    }
    
    val isBonus = balance.typeAccount.isBonus
    
    // The first matching branch wins: aggregatorUseCase() runs only when the state is not
    // bonus-only, and the game loads only if no effect applies.
    when {
        state().balance.isBonusOnly && isBonus -> sendEffect(effect = ShowBonusEffect)
        
        !state().balance.isBonusOnly && aggregatorUseCase() -> sendEffect(effect = ShowSelectBalanceEffect)
        
        state().balance.isSelectable && isBonus -> sendEffect(effect = ShowBalanceEffect)
        
        else -> loadPreloadGame()
    }
}
