package org.galtalin.core.domain

/** Bet-setting changes sent by the bet panels of a game screen. */
sealed class GameCommands : GameCommand {
    data class BetLimitChanged(val limit: Double) : GameCommands()

    data class BetModeChanged(val mode: Int) : GameCommands()

    data class BetAmountChanged(val amount: Double) : GameCommands()

    data class BetTypeChanged(val type: FastBetType) : GameCommands()
}
