/*
 * Defines the round results and one-off messages that the roulette view model emits; Show carries
 * a page number.
 */
package org.galtalin.african_roulette.presentation.game

sealed class AfricanRouletteWinState {
    data class Show(val page: Int) : AfricanRouletteWinState()
}

data class AfricanRouletteRoundState(val finished: Boolean)

enum class AfricanRouletteAction { EmptyBets }

enum class AfricanRouletteBetAction { AfricanRouletteLuxuryDomainToggled }
