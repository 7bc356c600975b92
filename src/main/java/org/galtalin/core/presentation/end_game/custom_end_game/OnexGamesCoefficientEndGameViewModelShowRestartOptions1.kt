/*
 * Fills the view state from one game result: win flag, multiplier, currency, game-over flag,
 * action number and current bet. Runs after the command handler gets a GameResultCommand.
 */
package org.galtalin.core.presentation.end_game.custom_end_game

import commands.GameResultCommand
import kotlinx.coroutines.flow.update
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonusType

// Coroutine body of showRestartOptions: fills the view state with the game result.
internal class OnexGamesCoefficientEndGameViewModelShowRestartOptions1(
    private val viewModel: OnexGamesCoefficientEndGameViewModel,
    private val command: GameResultCommand,
) {
    suspend operator fun invoke() {
        with(viewModel) {
            // A zero bet sum is replaced by the default first, so the betAmount set below reads
            // the new value.
            if (getBetSumUseCase() == 0.0) {
                setBetSumUseCase(getDefaultBetSumUseCase())
            }
            // isReturnHalfBonusBet needs a RETURN_HALF bonus, a positive winSum, and either a lost
            // bet or a bet above winSum. For example, bet 10 and winSum 5 gives true.
            viewState.update {
                it.copy(
                    isWin = command.winSum > 0,
                    currencySymbol = getCurrencySymbolUseCase(),
                    multiplierValue = command.winSum,
                    isReturnHalfBonusBet = command.bonusType == GameBonusType.RETURN_HALF && command.winSum > 0 &&
                        (command.statusBet == StatusBetEnum.LOSE || getBetSumUseCase() > command.winSum),
                    isGameOver = command.isGameOver,
                    betAmount = getBetSumUseCase(),
                    actionNumber = command.actionNumber.toInt()
                )
            }
        }
    }
}
