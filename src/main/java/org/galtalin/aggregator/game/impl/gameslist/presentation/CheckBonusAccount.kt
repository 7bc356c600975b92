/*
 * Looks up the balance held in state; a bonus account triggers ShowBonusEffect, any other calls
 * onBalanceChecked.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import preloadgame.ShowBonusEffect

internal suspend fun AggregatorPreloadGameViewModel.checkBonusAccount() {
    val entity = balanceByIdUseCase(currentState().balanceId)
    if (entity.typeAccount.isBonus) {
        sendEffect(ShowBonusEffect)
    } else {
        onBalanceChecked()
    }
}
