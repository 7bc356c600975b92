/*
 * Routes game commands to view-model actions. Start and play commands launch background coroutines
 * on the default dispatcher. Reset and clear only change the cached game or the view state. The
 * stored job references prevent overlapping launches, so a repeated start or play is ignored while
 * the earlier job is still active. Failures in each launched job go to its own error callback.
 */
package org.galtalin.crystal.presentation.game

import androidx.lifecycle.viewModelScope
import crystalmodels.CrystalGameModel
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.ClearGameCommand
import org.galtalin.core.domain.GameCommand
import org.galtalin.ui_core.utils.launchOnScope

internal fun CrystalGameViewModel.handleCommand(command: GameCommand) {
    when (command) {
        is BaseGameCommand.StartGameIfPossibleCommand -> {
            // `!= true` treats a null job, one that was never launched, as not active.
            if (gameState.isAvailable() && playIfPossibleJob?.isActive != true) {
                playIfPossibleJob = viewModelScope.launchOnScope(
                    context = dispatchers.default,
                    onError = ::playIfPossibleError
                ) {
                    playIfPossible()
                }
            }
        }

        is BaseGameCommand.PlayGameCommand -> {
            if (playGameJob?.isActive != true) {
                // Idle state is posted synchronously, before the coroutine is launched.
                updateState(ViewEvent.GameStateIdle)
                playGameJob = viewModelScope.launchOnScope(
                    context = dispatchers.default,
                    onError = ::playGameError
                ) {
                    playGame()
                }
            }
        }

        is BaseGameCommand.ResetCommand -> updateState(ViewEvent.GameStateReset)
        is ClearGameCommand -> {
            // Drop the cached game so the next round starts from a default model
            clearGameUseCase.repository.localDataSource.currentGame = CrystalGameModel(0)
            updateState(ViewEvent.GameStateIdle)
        }
    }
}
