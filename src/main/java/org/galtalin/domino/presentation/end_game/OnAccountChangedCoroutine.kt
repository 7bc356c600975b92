/*
 * Loads the chosen account's balance, then makes it the active and displayed balance.
 */
package org.galtalin.domino.presentation.end_game

import kotlinx.coroutines.flow.update

internal suspend fun OnexGameDominoEndGameViewModel.onAccountChangedCoroutine(newId: Long) {
    val newBalance = betUseCase.invoke(id = gameConfig.game.gameId, newId)
    // The field is set first, then the interactor and the UI state.
    balance = newBalance

    balanceInteractor.setActiveBalance(newBalance)
    stateFlow.update {
        it.copy(currency = balanceCurrencyUseCase(), balance = newBalance)
    }
}
