/*
 * Adds a GameFinishedCommand built from finishedGame's win sum, coefficients, current bonus type
 * and currency symbol, with status UNDEFINED and isWin false. When attachToCommands receives this
 * command, it adds a ResetCommand.
 */
package org.galtalin.games_mania.presentation.game

import commands.GameFinishedCommand
import org.galtalin.core.domain.StatusBetEnum

internal suspend fun GamesManiaGameViewModel.onGameFinished() {
    with(finishedGame) {
        gameCommandUseCase.addCommand(
            GameFinishedCommand(
                stateBet = StatusBetEnum.UNDEFINED,
                isWin = false,
                winSum = winSum,
                coefCurrent = coefCurrent,
                coefView = coefView,
                bonusType = bonusInfo.getCurrentBonus().bonusType,
                currencySymbol = finishedGame.currencySymbol,
            )
        )
    }
}
