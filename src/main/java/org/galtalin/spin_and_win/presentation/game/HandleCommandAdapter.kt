/*
 * Sends each incoming game command to the matching view-model action by checking its type in turn.
 * Start and finished commands launch background work on the io dispatcher, and play launches the
 * play action on the default dispatcher. State commands always reset the game, while result and
 * stop commands reset it only depending on the bonus. Show-bonus displays the given bonus. Each
 * launch has its own error handler, and commands of any other type are ignored.
 */
package org.galtalin.spin_and_win.presentation.game

import androidx.lifecycle.viewModelScope
import org.galtalin.core.domain.BaseGameCommand.GameStartCommand
import org.galtalin.core.domain.BaseGameCommand.GameStateCommand
import org.galtalin.core.domain.BaseGameCommand.PlayCommand
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.GameResultCommand
import org.galtalin.core.domain.GameStopCommand
import org.galtalin.core.domain.ShowBonusCommand
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.ui_core.utils.launchSafe

internal class HandleCommandAdapter(private val receiver: SpinAndWinGameViewModel) {
    
    suspend operator fun invoke(command: GameCommand) {
        val dispatchers = receiver.dispatchers
        
        if (command is GameStartCommand) {
            receiver.viewModelScope.launchSafe(
                handleCommandError(receiver),
                null,
                dispatchers.io,
                { receiver.handleCommandAction() }
            )
            // Runs right after the launch and does not wait for the bets check to finish.
            receiver.updateState(receiver.stateProvider.current())
        } else if (command is PlayCommand) {
            // A play that is already running keeps its job, so another play command is dropped
            // until that job is no longer active.
            if (receiver.gameJob?.isActive != true) {
                receiver.gameJob = receiver.viewModelScope.launchSafe(
                    playErrorHandler(receiver),
                    null,
                    dispatchers.default,
                    { receiver.playAction() }
                )
            }
        } else if (command is GameStateCommand) {
            receiver.resetGame()
        } else if (command is GameResultCommand) {
            if (command.bonusType != GameBonusType.NOTHING) {
                receiver.resetGame()
            }
        } else if (command is GameStopCommand) {
            if (!receiver.bonusFlow.current().bonusType.isFreeBetBonus()) {
                receiver.resetGame()
            }
        } else if (command is GameFinishedCommand) {
            receiver.viewModelScope.launchSafe(
                highlightErrorHandler(receiver),
                null,
                dispatchers.io,
                { receiver.highlightWinSectorAction() }
            )
        } else if (command is ShowBonusCommand) {
            receiver.showBonus(command.bonus)
        }
    }
}
