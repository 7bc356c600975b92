/*
 * Maps incoming game commands to enabled-state events for the bet button and emits them on
 * commandFlow.
 */
package org.galtalin.core.presentation.menu.bet.bet_button.delay

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameCommands
import org.galtalin.core.domain.GameEnabledCommand

internal fun OnexGameDelayBetButtonViewModel.observeCommand(command: GameCommand) {
    if (command is GameEnabledCommand) {
        val gameEnabled = command.enabled
        // emit suspends while this function does not, so each event is sent from a coroutine in
        // viewModelScope.
        this.viewModelScope.launch {
            val event = BetButtonEnabled(betIsEnabled = gameEnabled)
            commandFlow.emit(event)
        }
    } else if (command is GameCommands.BetLimitChanged || command is GameCommands.BetModeChanged || command is GameCommands.BetAmountChanged || command is GameCommands.BetTypeChanged) {
        this.viewModelScope.launch {
            val event = BetButtonEnabled(betIsEnabled = false)
            commandFlow.emit(event)
        }
    }
}
