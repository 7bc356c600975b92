/*
 * Forwards each observed bet list to updateBets.
 */
package org.galtalin.african_roulette.presentation.game

import models.Bet

internal suspend fun AfricanRouletteViewModel.observeBets(bets: List<Bet>) {
    updateBets(bets)
}
