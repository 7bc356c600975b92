/*
 * Turns incoming game commands into instant-bet UI events. A reset launches one coroutine per
 * fast-bet type to resend that type's stored value. A bet-value change launches one coroutine for
 * the given type. Both paths go through changeBet, which falls back to the default bet and adds
 * the currency symbol. State, stop, mode, type and amount commands make the button clickable, and
 * other commands are ignored.
 */
package org.galtalin.core.presentation.menu.instant_bet

import gamecommand.BetValueChanged
import gamecommand.GameCommand
import gamecommand.GameCommands
import gamecommand.GameEnabledCommand
import gamecommand.GameStateCommands
import gamecommand.GameStopCommand
import org.galtalin.core.domain.FastBetType
import org.galtalin.ui_core.utils.launchSafe
import androidx.lifecycle.viewModelScope

internal fun OnexGameInstantBetViewModel.handleCommand(command: GameCommand) {
    when (command) {
        is GameCommands.BetValueReset -> {
            FastBetType.entries.forEach { fastBetType ->
                val fastBetValue = fastBetValues.getBetValue(fastBetType)
                launchSafe(
                    viewModelScope = viewModelScope,
                    onLaunch = { changeBet(fastBetType, fastBetValue) },
                    onError = this::handleGameError
                )
            }
        }
        is BetValueChanged -> {
            launchSafe(
                viewModelScope = viewModelScope,
                onLaunch = { changeBet(command.betType, command.value) },
                onError = this::handleGameError
            )
        }
        is GameStateCommands.GameStateCommand,
        is GameStopCommand,
        is GameCommands.BetModeChanged,
        is GameCommands.BetTypeChanged,
        is GameCommands.BetAmountChanged -> {
            sendAction(BetButtonStateEvent(isClickable = true))
        }
        is GameEnabledCommand -> {
            // Clickability is the inverse of the flag, so enabled = true sends isClickable =
            // false.
            sendAction(BetButtonStateEvent(isClickable = !command.enabled))
        }
        else -> Unit
    }
}

private suspend fun OnexGameInstantBetViewModel.changeBet(betType: FastBetType, value: Double) {
    val defaultBet = betSettings.getDefaultBet()
    // A non-positive value falls back to the default bet
    val changed = if (value > 0) value else defaultBet
    val symbol = balanceCurrencyUseCase.getCurrency()
    // For example, a value of -5 with a default bet of 10 sends BetChangedEvent(betType, 10.0,
    // symbol).
    sendAction(BetChangedEvent(betType, changed, symbol))
}
