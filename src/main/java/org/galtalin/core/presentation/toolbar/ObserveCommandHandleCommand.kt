/*
 * Maps game commands to toolbar reactions: loading changes, bonus and bet flags in stateFlow,
 * balance refreshes, the account dialog flag and UI events or actions. Unlisted commands hit an
 * empty branch. Resetting a bonus sends a new command back through addCommand.
 */
package org.galtalin.core.presentation.toolbar


import gamecommands.ChangeAccountDialogCommand
import gamecommands.GameBonusChanged
import gamecommands.GameCommand
import gamecommands.GameCommands
import gamecommands.GameEvents
import gamecommands.GameStopCommand
import gamecommands.GpResetCommand
import gamecommands.UpdateBalanceCommand

import kotlinx.coroutines.flow.update

import org.galtalin.games_section.api.models.GameBonus

internal suspend fun OnexGamesToolbarViewModel.handleCommand(command: GameCommand) {
    when (command) {
        is GameStopCommand,
        GameCommands.GameStateCommand -> {
            // GameStopCommand matches by type, GameStateCommand by equality; loading is turned off
            // in both cases, even when the state is kept.
            setLoading(false)
            // With keepState set the state survives the stop.
            if (gameDataUseCase.repository.dataSource.keepState) {
                return
            }
            clearState()
        }

        is GameBonusChanged -> {
            stateFlow.update { current ->
                current.copy(gameBonus = command.bonus)
            }
        }

        is GameCommands.BetValueReset -> {
            // BetValueReset and BetModeChanged set loading under opposite isHeld conditions.
            if (!gameInfo.isHeld) {
                setLoading(true)
            }
        }

        is GameCommands.BetModeChanged -> {
            if (gameInfo.isHeld) {
                setLoading(true)
            }
        }

        is GameCommands.BetModeChangedAll -> {
            stateFlow.update { current ->
                current.copy(betEnabled = true)
            }
        }

        is GameCommands.GameSetup -> {
            stateFlow.update { current ->
                current.copy(betEnabled = false)
            }
        }

        is GameCommands.GpStopCommand -> {
            setLoading(true)
        }

        is GpResetCommand -> {
            // Equivalent to !isEnabled() || isHeld: with the toolbar setting on and the game not
            // held, loading and the bonus flag stay untouched.
            if (!toolbarSettingsUseCase.isEnabled() || toolbarSettingsUseCase.isEnabled() && gameInfo.isHeld) {
                setLoading(false)
                stateFlow.update { current ->
                    if (gameInfoUseCase.isEnabled()) {
                        current.copy(bonusEnabled = current.bonusEnabled)
                    } else {
                        // The bonus stays enabled only outside a running game and without a free bet bonus.
                        current.copy(
                            bonusEnabled = (!gameStateUseCase.isActive() || !gameRunningUseCase.isRunning()) &&
                                (!gameInfoUseCase.isEnabled() || !gameBonusUseCase.get().bonusType.isFreeBetBonus()) &&
                                current.bonusEnabled
                        )
                    }
                }
            }
            // Any non-default bonus is replaced by DEFAULT_BONUS through a new GameBonusChanged
            // command, which later reaches the GameBonusChanged branch.
            if (!gameBonusUseCase.get().isDefault()) {
                addCommand(GameBonusChanged(GameBonus.DEFAULT_BONUS))
            }
        }

        is UpdateBalanceCommand -> {
            updateBalance(command.force)
        }

        is GameEvents.BalanceChanged -> {
            // Equivalent to !isRequired() || isActive(): the balance refreshes unless game info is
            // required and the game is inactive.
            if (gameInfoRequirementUseCase.isRequired() && gameStateUseCase.isActive() ||
                !gameInfoRequirementUseCase.isRequired()
            ) {
                updateBalance(false)
            }
        }

        is ChangeAccountDialogCommand -> {
            // The value flows into the combine in observeChangeAccountDialog as firstValue.
            first.emit(command.value)
        }

        is GameEvents.OpenMenu -> {
            sendEvent(ToolbarEvent.OpenMenu)
        }

        is GameEvents.Reset -> {
            clearState()
            // The reset action is sent only after the state has been cleared.
            sendAction(ResetAction())
        }

        else -> {}
    }
}
