/*
 * Sends each incoming game command to the matching view-model updates. Bonus commands reread the
 * bonus and update its type. A bonus type change also re-applies the stored balance, recomputes
 * the free-bet flag, shows progress and runs the restart-options action on the main dispatcher.
 * Bet changes only show progress, and an account change loads and stores the new balance in a
 * coroutine. Any other command is ignored.
 */
package org.galtalin.domino.presentation.end_game

import androidx.lifecycle.viewModelScope
import commands.AccountChanged
import commands.BonusReset
import commands.BonusTypeChanged
import commands.GameCommand
import commands.GameCommands
import commands.BonusCommand
import org.galtalin.games_section.api.models.isFreeBetBonus
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.launchSafe

internal fun OnexGameDominoEndGameViewModel.handleCommand(command: GameCommand) {
    val mainDispatcher = dispatchers.main

    when (command) {
        is BonusCommand.Started -> {
            // The bonus is read only when one is available; otherwise the bonus type stays as it
            // was.
            if (bonusAvailableUseCase()) {
                val bonus = bonusUseCase.invoke()
                updateBonusType(bonus.bonusType)
            }
        }
        is BonusTypeChanged -> {
            val bonusType = command.bonusType
            updateBonusType(bonusType)
            balanceInteractor.setActiveBalance(balance)

            if (!isSpinBlocked()) {
                // When both checks pass the flag is false. Otherwise an available free-bet bonus
                // gives false, and any other case gives true.
                val isFreeBetEnabled = if (freeBetCheck() && bonusCheck()) {
                    false
                } else !bonusAvailableUseCase() || !bonusType.isFreeBetBonus
                stateFlow.update { it.copy(isFreeBetEnabled = isFreeBetEnabled) }
            }
            postEvent(ProgressEvent(true))
            // Errors from the restart-options action go to handleGameError instead of propagating.
            viewModelScope.launchSafe(
                exceptionHandler = {
                    handleGameError(it)
                },
                dispatcher = mainDispatcher,
                block = {
                    showRestartOptionsAction(this@handleCommand, command)
                })
        }
        is BonusCommand.Finished,
        is BonusReset -> {
            val bonus = bonusUseCase()
            updateBonusType(bonus.bonusType)
        }
        is GameCommands.BetTypeChanged,
        is GameCommands.BetModeChanged,
        is GameCommands.BetCountChanged,
        is GameCommands.BetAmountChanged -> {
            postEvent(
                ProgressEvent(true)
            )
        }
        is AccountChanged -> {
            val newId = command.account.id
            viewModelScope.launchSafe(
                exceptionHandler = {
                    handleGameError(it)
                },
                dispatcher = mainDispatcher) {
                val newBalance = betUseCase.invoke(id = gameConfig.game.gameId, newId)
                // Kept in the field that later bonus type changes pass to setActiveBalance.
                balance = newBalance

                balanceInteractor.setActiveBalance(newBalance)
                stateFlow.update {
                    it.copy(currency = balanceCurrencyUseCase(), balance = newBalance)
                }
            }
        }
        else -> Unit
    }
}
