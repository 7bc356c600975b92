/*
 * Reacts to game commands: a play result updates the restart flag, shows progress and loads
 * restart options on IO, while bet changes only show progress.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.viewModelScope
import commands.GameCommand
import commands.GameCommands
import commands.PlayResult
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.launchWithErrorHandler

internal fun TileMatchingEndGameViewModel.handleCommand(command: GameCommand) {
    when (command) {
        is PlayResult -> {
            // Outside real-money play, restart stays enabled unless a bonus and free bets are both
            // present.
            if (!isRealMoney()) {
                _state.update { it.copy(isRestartEnabled = !hasBonus() || !hasFreeBets()) }
            }
            sendAction(ProgressEvent(value = true))
            // Errors from this job go to handleGameError, not to the caller.
            viewModelScope.launchWithErrorHandler(
                exceptionHandler = { throwable -> handleGameError(throwable) },
                coroutineContext = dispatchers.io,
                block = { showRestartOptions(command) }
            )
        }

        is GameCommands.BetTypeChanged,
        is GameCommands.BetModeChanged,
        is GameCommands.BetReset,
        is GameCommands.BetAmountChanged -> {
            sendAction(ProgressEvent(value = true))
        }

        else -> {}
    }
}
