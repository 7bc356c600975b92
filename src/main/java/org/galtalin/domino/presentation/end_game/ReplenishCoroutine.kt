/*
 * Syncs the GAMES screen balance, then opens the balance screen for it.
 */
package org.galtalin.domino.presentation.end_game

import org.galtalin.balance.model.BalanceScreenType

internal suspend fun OnexGameDominoEndGameViewModel.replenishCoroutine() {
    val model = component.balanceManager.getBalanceModel(
        BalanceScreenType.GAMES
    )
    component.screenBalanceTypeManager.updateBalance(
        BalanceScreenType.GAMES,
        model
    )
    // Uses the same model id that was just written to the GAMES screen balance.
    balanceNavigator.openBalance(
        fragmentScreen = balanceScreen,
        resetNav = true,
        fromScreenId = model.id
    )
}
