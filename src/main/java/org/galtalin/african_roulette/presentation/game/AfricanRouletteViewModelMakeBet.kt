/*
 * Records a bet for the selected type with the current bonus and currency, stores it in the
 * repository's bet list and publishes that list.
 */
package org.galtalin.african_roulette.presentation.game

import models.Bet
import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType

internal suspend fun AfricanRouletteViewModel.makeBet(betSum: Double) {
    val typeBet = interactor.repository.data.betType
    // Without a selected bet type, the call does nothing.
    if (typeBet.isNotEmpty()) {
        val bonusType = gameBonus.get().bonusType

        interactor.repository.data.bonusType = bonusType
        // A game bonus discards earlier bets, so the new bet stands alone.
        if (bonusType.isGameBonus()) {
            interactor.repository.data.flow.value = emptyList()
        }

        val lastBet = Bet(
            betSum,
            typeBet,
            balanceCurrencyUseCase(),
            bonusType,
        )

        with(interactor.repository.data) {
            val list = bets()
            // A bet on the same type replaces the previous one
            val index = list.indexOf(list.find { it.type == lastBet.type })
            if (index > -1) {
                list[index] = lastBet
            } else {
                list.add(lastBet)
            }
            flow.value = list
        }

        // Afterwards the selection is cleared to EMPTY, so the next bet needs a newly chosen type.
        betLimit.update(betSum)
        interactor.resetBetType(AfricanRouletteBetType.EMPTY)
        sendAction(AfricanRouletteBetAction.AfricanRouletteLuxuryDomainToggled)
    }
}
