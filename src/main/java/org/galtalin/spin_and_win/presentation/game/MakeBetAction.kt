/*
 * Places a bet of the selected type, or does nothing when that type is empty. An active game bonus
 * first clears the stored bets and resets the selection. The bet then replaces an existing bet of
 * the same type or is appended, and the balance and bet state are updated.
 */
package org.galtalin.spin_and_win.presentation.game

import models.GameBet
import org.galtalin.spin_and_win.domain.model.SpinAndWinBetType

internal suspend fun SpinAndWinGameViewModel.makeBetAction(
    betSum: Double,
) {
    val gameType = stateStore.state.data.betType
    val isEmptyGame = gameType == SpinAndWinBetType.EMPTY
    if (isEmptyGame) return

    val gameBonus = bonusFlow.current().bonusType

    if (gameBonus.isGameBonus()) {
        betsStore.state.data.bets.value = emptyList()
        updateBetState(BetTypeState(SpinAndWinBetType.EMPTY))
    }

    // Uses the type read before any bonus reset.
    val gameBet = GameBet(
        sum = betSum,
        type = gameType,
        currencySymbol = balanceCurrencyUseCase(),
        bonus = gameBonus,
        isActive = true,
    )

    // Replace the bet of the same type, or append a new one
    val betsState = repository.state.data.bets
    val bets = betsState.value.toMutableList()
    val index = bets.indexOfFirst { it.type == gameBet.type }
    if (index > -1) {
        bets[index] = gameBet
    } else {
        bets.add(gameBet)
    }
    betsState.value = bets
    balance.update(betSum)
    updateBetState(BetPlacedState(gameType, betSum))
}
