package org.galtalin.african_roulette.presentation.game

sealed class AfricanRouletteDomainStateToggled {
    data class Show(val page: Int) : AfricanRouletteDomainStateToggled()
}

data class AfricanRouletteGameStageDomainToggled(val finished: Boolean)

enum class AfricanRouletteAction { EmptyBets }

enum class AfricanRouletteBetAction { AfricanRouletteLuxuryDomainToggled }
