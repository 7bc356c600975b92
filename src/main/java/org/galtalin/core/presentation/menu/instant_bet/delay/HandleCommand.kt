/*
 * Routes incoming game commands to view-model reactions. Bet resets and bet value changes go
 * through changeBet in coroutines. State, stop and bet-setting commands raise an error-message
 * event.
 */
package org.galtalin.core.presentation.menu.instant_bet.delay

import androidx.lifecycle.viewModelScope

import commands.BetValueChanged
import commands.GameCommand
import commands.GameCommands
import commands.GameEnabledCommand
import commands.GameStopCommand
import commands.GameStateCommands.GameStateCommand

import kotlinx.coroutines.launch

import org.galtalin.core.domain.FastBetType

/**
 * Handles [GameCommand] depending on its type.
 *
 * @param command [GameCommand] to be handled.
 */
internal fun OnexGameDelayInstantBetViewModel.handleCommand(command: GameCommand) {
    // Commands not listed here fall through to else and are ignored. GameEnabledCommand shows the
    // error message only when the game is disabled.
    when (command) {
        is GameCommands.BetValueReset -> {
            // A reset re-sends the stored value for every FastBetType entry.
            FastBetType.entries.forEach { betType ->
                val value = betValueProvider.getBetValue(betType)
                // changeBet suspends but this function does not, so each bet type gets its own
                // coroutine. A non-positive stored value becomes the bet limit there.
                viewModelScope.launch { changeBet(betType, value) }
            }
        }

        is BetValueChanged -> viewModelScope.launch { changeBet(command.betType, command.value) }
        is GameStateCommand, is GameStopCommand,
        is GameCommands.BetModeChanged, is GameCommands.BetTypeChanged,
        is GameCommands.BetAmountChanged,
            -> sendEvent(ErrorMessageEvent(true))

        is GameEnabledCommand -> sendEvent(ErrorMessageEvent(!command.isEnabled))
        else -> Unit
    }
}
