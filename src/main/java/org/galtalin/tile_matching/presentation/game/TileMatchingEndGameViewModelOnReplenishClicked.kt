/*
 * Re-reads the games balance, pushes it through the balance scenario, then opens balance selection
 * for this game.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType

fun TileMatchingEndGameViewModel.onReplenishClicked() {
    viewModelScope.launch {
        val balance: BalanceModel = dependencies.app.balanceRepository().getBalance(balanceType = BalanceScreenType.GAMES)
        dependencies.app.balanceScenario().updateBalance(
            balanceType = BalanceScreenType.GAMES,
            balance = balance
        )

        // Runs after the update and reuses the fetched balance's id, so the navigator preselects
        // that balance.
        balanceNavigator.selectBalance(gameId, isEnabled = true, selectedBalanceId = balance.id)
    }
}
