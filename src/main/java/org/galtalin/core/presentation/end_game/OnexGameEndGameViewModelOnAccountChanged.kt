/*
 * Loads the balance for the current game and given account, then stores and tracks it. It then
 * publishes the balance with the currency symbol.
 */
package org.galtalin.core.presentation.end_game

import kotlinx.coroutines.flow.update

internal suspend fun OnexGameEndGameViewModel.onAccountChanged(
    accountId: Long
) {
    val balance = betAmountUseCase(gameState.game.gameId, accountId)
    balanceAmount = balance
    balanceTracker.track(balance)
    gameStateFlow.update { state ->
        state.copy(
            balance = balance,
            currencySymbol = balanceCurrencyUseCase()
        )
    }
}
