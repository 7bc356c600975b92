/*
 * Reacts to each command from the game by updating the view model's shared view state, sending
 * end-game visibility actions, and, for a game result, launching the restart-options step in the
 * view model's scope. Bet amounts shown come from getBetSumUseCase, except under a free-bet bonus.
 */
package org.galtalin.core.presentation.end_game.custom_end_game

import androidx.lifecycle.viewModelScope
import commands.ActionCommands
import commands.GameCommand
import commands.GameCommands
import commands.GameEnded
import commands.GameResultCommand
import kotlinx.coroutines.flow.update
import org.galtalin.games_section.api.models.isFreeBetBonus
import kotlinx.coroutines.launch

// handleCommand: reacts to the commands observed from the game.
internal class OnexGamesCoefficientEndGameViewModelObserveCommand1(
    private val viewModel: OnexGamesCoefficientEndGameViewModel,
) {
    suspend operator fun invoke(command: GameCommand) {
        with(viewModel) {
            when (command) {
                is GameResultCommand -> {
                    // Under a free-bet bonus the last bet sum is saved as 0.0 instead of the
                    // current bet sum.
                    val betAmount = if (getBonusUseCase().bonusType.isFreeBetBonus) 0.0 else getBetSumUseCase()
                    saveLastBetSumUseCase(betAmount)

                    // Only single-step games set isEnabled here.
                    if (!isMultiStepGameUseCase()) {
                        // Disabled if the account is inactive and inactive-account games are
                        // blocked, or if a bonus game is active with a free-bet bonus.
                        val enabled = (!isInactiveAccountUseCase() || !blockInactiveAccountGamesUseCase()) &&
                            (!isBonusGameActivatedUseCase() || !getBonusUseCase().bonusType.isFreeBetBonus)
                        viewState.update { it.copy(isEnabled = enabled) }
                    }
                    sendAction(EndGameVisibilityAction(true))

                    // Launched separately on launchContext, so this handler returns without
                    // waiting for the view state to be filled.
                    viewModelScope.launch(launchContext) {
                        OnexGamesCoefficientEndGameViewModelShowRestartOptions1(viewModel, command)()
                    }
                }
                is ActionCommands.ActionCompleted -> {
                    // A free-bet bonus leaves the previous betAmount in place.
                    if (!getBonusUseCase().bonusType.isFreeBetBonus) {
                        viewState.update { it.copy(betAmount = getBetSumUseCase()) }
                    }
                }
                is GameEnded -> {
                    if (!getBonusUseCase().bonusType.isFreeBetBonus) {
                        viewState.update { it.copy(betAmount = getBetSumUseCase()) }
                    }
                }
                is GameCommands.BetTypeChanged, is GameCommands.BetModeChanged,
                is GameCommands.BetValueChanged, is GameCommands.BetAmountChanged, -> {
                    // Any change to bet type, mode, value or amount shows the end-game view.
                    sendAction(EndGameVisibilityAction(true))
                }
                else -> {}
            }
        }
    }
}
