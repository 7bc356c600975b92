/*
 * Closes a round: it resets the shown win to zero, marks the round state, then reports the
 * repository's bet result with the current bonus type as a finish command.
 */
package org.galtalin.african_roulette.presentation.game

import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.StatusBetEnum

internal suspend inline fun AfricanRouletteViewModel.gameFinished() {
    setState(AfricanRouletteWinState.Show(0))
    setState(AfricanRouletteRoundState(true))
    val bets = interactor.repository.data.betResult
    gameCommandUseCase(
        GameFinishedCommand(
            bets.winSum,
            StatusBetEnum.UNDEFINED,
            false,
            bets.newBalance,
            bets.coefficient,
            gameBonus.get().bonusType,
            bets.accountId
        )
    )
}
