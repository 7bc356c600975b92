/*
 * Dispatches each incoming game command to a view model reaction. Some branches only set state
 * flows. The bet and create branches launch background work on the io dispatcher through
 * launchSafely, and their failures go to handleGameError. The stop branch replaces the
 * repository's stored game and queues a bonus display command. Commands without a branch fall into
 * the empty else and are ignored.
 */
package org.galtalin.dragons_gold.presentation.game

import androidx.lifecycle.viewModelScope
import animationstates.GameAnimationIdle
import gamecommands.BaseGameCommand.BetSetCommand
import gamecommands.BaseGameCommand.ClearCommand
import gamecommands.BaseGameCommand.CreateGameCommand
import gamecommands.BaseGameCommand.ExitCommand
import gamecommands.BaseGameCommand.GameInProcessCommand
import gamecommands.BaseGameCommand.GameStateCommand
import gamecommands.BaseGameCommand.RefreshCommand
import gamecommands.GameCommand
import gamecommands.GameStopCommand
import gamecommands.ShowBonusCommand
import gamemodels.GameState2
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.dragons_gold.presentation.models.DragonsGoldGameAnimationType
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.ui_core.utils.launchSafely

internal suspend fun DragonsGoldGameViewModel.observeCommand(command: GameCommand) {
    when (command) {
        is BetSetCommand -> {
            // Skipped entirely when isBusy() is true or the user isn't authorized, so no loading
            // flag is raised then.
            if (!isBusy() && isAuthorized()) {
                // Raised synchronously before launching, ahead of the background reset.
                loadingState.value = true
                viewModelScope.launchSafely(
                    onError = { throwable -> handleGameError(throwable) },
                    context = dispatchers.io,
                    block = {
                        resetGameStateUseCase()
                    },
                )
            }
        }

        is GameInProcessCommand -> {
            // Copies the provider's in-process answer into the flow each time this command
            // arrives.
            gameInProcessFlow.value = gameProvider().gameIsInProcess()
        }

        is CreateGameCommand -> {
            // Unlike the bet branch, only authorization is checked here, not busy state.
            if (isAuthorized()) {
                viewModelScope.launchSafely(
                    onError = { throwable -> handleGameError(throwable) },
                    context = dispatchers.io,
                    block = {
                        onCreateGame()
                    },
                )
            }
        }

        is ClearCommand -> {
            // Clears the in-process flag without consulting the game provider.
            gameInProcessFlow.value = false
        }

        is RefreshCommand -> {
            refreshGame()
        }
        is GameStateCommand -> {
            // Returns both animation flows to their default type and idle event.
            animationTypeFlow.value = DragonsGoldGameAnimationType.DEFAULT
            animationEventFlow.value = GameAnimationIdle
        }
        is GameStopCommand -> {
            // Replace the stored game with an empty one
            repositoryHolder.repository.localDataSource.gameState = GameState2(
                0L,
                0,
                0.0,
                0.0,
                StatusBetEnum.UNDEFINED,
                0.0,
                emptyList(),
                emptyList(),
                emptyList(),
                GameBonus.DEFAULT_BONUS,
                emptyList(),
            )
            // Idle is set after the empty game is stored, before the bonus command is sent.
            animationEventFlow.value = GameAnimationIdle
            // The bonus command goes back through addCommand, reaching the command use case like
            // any other command.
            addCommand(ShowBonusCommand(bonusProvider()))
        }
        is ExitCommand -> {
            onExitCommand()
        }
        else -> {}
    }
}
