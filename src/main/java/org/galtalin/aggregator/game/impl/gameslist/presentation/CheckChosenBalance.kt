/*
 * Loads the preload game unless the chosen balance is bonus and the game needs a transfer or has
 * no loyalty.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import preloadgame.ShowBalanceEffect
import preloadgame.ShowBonusEffect

internal suspend fun AggregatorPreloadGameViewModel.checkChosenBalance() {
    val isBonusBalance = balanceByIdUseCase(currentState().balanceId).typeAccount.isBonus
    when {
        // Order matters here: on a bonus balance with both flags set, only ShowBalanceEffect is
        // sent.
        isBonusBalance && currentState().gameInfo.needTransfer -> sendEffect(ShowBalanceEffect)
        isBonusBalance && currentState().gameInfo.noLoyalty -> sendEffect(ShowBonusEffect)
        else -> {
            loadPreloadGame()
        }
    }
}
