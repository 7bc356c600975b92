/*
 * Dispatches game commands from the view model to bet setting, game creation, visibility,
 * animation, reset and finish handling. Bet setting and game creation are gated on balanceChecker
 * and launched as coroutines in viewModelScope on the io dispatcher, so this function returns
 * before that work ends, and their failures go to the matching onError handlers. The other
 * branches change view model state directly or call clearBet and finishGame; commands that match
 * no branch are ignored.
 */
package org.galtalin.apple_fortune.presentation.game

import androidx.lifecycle.viewModelScope
import commands.BaseGameCommand
import commands.BonusChangedCommand
import commands.GameCommand
import commands.ResetGameCommand
import gamestate.AppleFortuneGameState
import loading.HideLoading
import org.galtalin.apple_fortune.data.repositories.AppleFortuneGameRepositoryImpl
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.ui_core.utils.launchSafe

internal suspend fun AppleFortuneGameViewModel.observeCommand(command: GameCommand) {
    when (command) {
        is BaseGameCommand.BetSet -> {
            // Nothing happens, not even the progress flag, while betSetLock is held or the balance
            // is short.
            if (!betSetLock.isLocked() && balanceChecker.hasEnough()) {
                progress.set(true)
                launchSafe(
                    scope = viewModelScope,
                    onError = onBetSetCommandError,
                    dispatcher = dispatchers.io
                ) {
                    onBetSetCommand()
                }
            }
        }

        is BaseGameCommand.CreateGame -> {
            // Unlike BetSet there is no lock check and no progress flag here; only the balance
            // gates creation.
            if (balanceChecker.hasEnough()) {
                launchSafe(
                    scope = viewModelScope,
                    onError = onCreateGameError,
                    dispatcher = dispatchers.io
                ) {
                    onCreateGame()
                }
            }
        }

        is BaseGameCommand.HideBet -> betVisible.value = false
        is BaseGameCommand.ShowBet -> betVisible.value = true
        is BaseGameCommand.ClearBet -> clearBet()
        is BaseGameCommand.ResetAnimation -> {
            animationType.value = AppleFortuneGameAnimationType.DEFAULT
            loadingState.value = HideLoading
        }

        is ResetGameCommand -> {
            // Replace the stored game with an empty one
            val dataSource = (getGameScenario.repository as AppleFortuneGameRepositoryImpl).dataSource
            dataSource.state = AppleFortuneGameState(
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
                emptyList()
            )
            loadingState.value = HideLoading
            // After clearing, the current bonus from gameBonusProvider is sent as a
            // BonusChangedCommand to start the zero step.
            onZeroStepWithBonus(BonusChangedCommand(gameBonusProvider.invoke()))
        }

        is BaseGameCommand.Finish -> finishGame()

        else -> {}
    }
}
