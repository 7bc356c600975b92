/*
 * Turns each incoming game command into view-model updates: visibility changes, state resets, and
 * actions sent over the options channel or the action flow. A single when runs only the first
 * branch that matches the command's type, and a command matching no branch is ignored. The Bonus
 * branch weighs free-bet status, game state, connection and auto-spin availability to decide
 * whether to hide the bonus or show the luxury option. The Loading branch sets isLoading, which is
 * also one of the inputs combined in subscribeConnectionAction.
 */
package org.galtalin.core.presentation.menu.options

import f41.Action
import f41.Bonus
import f41.ControlCommand
import f41.Finish
import f41.GameCommand
import f41.ShowGame
import f41.StateCommand
import org.galtalin.core.domain.GameState
import org.galtalin.games_section.api.models.GameBonusType

fun OnexGameOptionsViewModel.handleCommand(
    command: GameCommand
) {
    // The gameInfo reference and the flag are copied into locals, so every branch works with the
    // values read on entry.
    val gameInfo = gameInfo
    val hasAccount = isFlagSet

    when {
        command is ShowGame -> sendChannelAction(AutoSpinAmountChanged(command.amount))
        command is ControlCommand.Reset -> resetState()
        command is ControlCommand.Start -> {
            clearState()
            setVisible(true)
            showGameState()
            hideGameState()
        }
        command is Finish -> {
            clearState()
            sendChannelAction(GameLoaded(gameSession.game))
        }
        command is Action -> {
            // Sets the field to false when the connection check fails; a passing check leaves the
            // field as it was.
            if (!getConnectionState()) {
                connectionState = false
            }
            setVisible(true)
            sendChannelAction(GameNotFinished(gameDataUseCase.repository.gameNotFinished))
            showGameState()
        }
        command is StateCommand.Update -> {
            // The reverse of the Action branch: this only ever sets the field to true and never
            // clears it.
            if (getConnectionState()) {
                connectionState = true
            }
            // && binds tighter than ||, so DEFAULT alone gives true, while IN_PROCESS also needs a
            // live connection; for example, IN_PROCESS while offline gives false.
            setVisible(gameInfo.state() == GameState.DEFAULT || gameInfo.state() == GameState.IN_PROCESS && getConnectionState())
            sendChannelAction(OnlineChanged(getConnectionState()))
        }
        command is StateCommand.Sync -> setVisible(true)
        command is Bonus -> {
            val isFreeBet = command.game.bonusType == GameBonusType.FREE_BET
            val isDefault = gameInfo.state() == GameState.DEFAULT
            val isInProcess = gameInfo.state().gameIsInProcess()
            // isHidden is true only for a flagged account on a non-free-bet game, and it gates
            // both the luxury path and the final setVisible(true).
            val isHidden = hasAccount && !isFreeBet
            // Luxury is offered only for non-free-bet games that have not started yet or are running while connected
            val canShowLuxury = isAutoSpinAvailable() && !isFreeBet && (isDefault || isInProcess && getConnectionState())

            // For example, a free-bet game that has left DEFAULT always gets HideBonus, whatever
            // the account flag is.
            if (!isDefault && !isHidden) {
                sendChannelAction(OptionsAction.HideBonus)
            }

            if (isHidden) {
                // isLuxuryShown stops the luxury and amount actions from being sent again; the
                // Timeout branch clears it.
                if (canShowLuxury && !isLuxuryShown) {
                    sendChannelAction(LuxuryChanged(true))
                    sendChannelAction(AutoSpinAmountChanged(autoSpinAmountProvider.get()))
                    setVisibleLuxury()
                }
                setVisible(true)
            }
        }
        command is StateCommand.Loading -> {
            isLoading.value = true
            // The provider decides between a full reset and only showing the options; NewGame is
            // sent in both cases.
            if (loadingProvider.get()) {
                resetState()
            } else {
                setVisible(true)
            }
            sendChannelAction(NewGame())
        }
        command is StateCommand.Cancel -> {
            sendChannelAction(OptionsAction.Cancel)
        }
        command is StateCommand.Timeout -> {
            isLuxuryShown = false
            // Sends true when the game is at DEFAULT or the account flag is set, whatever the
            // connection state.
            sendAction(MenuStateChanged(gameInfo.state() == GameState.DEFAULT || hasAccount))
        }
        command is ControlCommand.Error -> {
            setVisibleError()
        }
    }
}
