/*
 * Reacts to each game command by starting, stopping or chaining view-model work. Play-if-possible
 * runs only after getCard has set isPlayAllowed, while no earlier run is active and the network is
 * connected. Play-game runs only when no earlier play job is active. Each launched job is kept in
 * playIfPossibleJob or playGameJob so that repeated commands are dropped while it runs, and its
 * failures go to a matching suspend handler on the game dispatcher. A finished game leads to a
 * ResetCommand being added, and any other command is ignored.
 */
package org.galtalin.games_mania.presentation.game

import androidx.lifecycle.viewModelScope
import commands.BaseGameCommand
import commands.GameCommand
import commands.GameFinishedCommand
import org.galtalin.ui_core.utils.launchCatching

internal suspend fun GamesManiaGameViewModel.attachToCommands(command: GameCommand) {
    val dispatchers = coroutineDispatchers
    when (command) {
        is BaseGameCommand.PlayIfPossibleCommand -> {
            if (isPlayAllowed) {
                // A job that was never started (null) counts as inactive.
                val isPlayIfPossibleActive = playIfPossibleJob?.isActive ?: false
                if (!isPlayIfPossibleActive && networkChecker.isConnected()) {
                    // Keeping the handle lets the active check above skip duplicate commands until
                    // this job completes.
                    playIfPossibleJob =
                        viewModelScope.launchCatching(
                            block = { onPlayIfPossible() },
                            onError = { throwable: Throwable -> playIfPossibleSuspend(throwable) },
                            dispatcherError = dispatchers.gameDispatcher
                        )
                }
            }
        }

        is BaseGameCommand.PlayGameCommand -> {
            val isPlayGameActive = playGameJob?.isActive ?: false
            if (!isPlayGameActive) playGameJob =
                viewModelScope.launchCatching(
                    block = { onPlayGame() },
                    onError = { throwable: Throwable -> playGameSuspend(throwable) },
                    dispatcherError = dispatchers.gameDispatcher
                )
        }

        is BaseGameCommand.StopGameCommand -> {
            // Stop is handled directly rather than in a launched job.
            stopGame()
        }

        is GameFinishedCommand -> viewModelScope.launchCatching(
            block = { addCommand(BaseGameCommand.ResetCommand) },
            onError = { throwable: Throwable -> throwable.printStackTrace() },
            dispatcherError = coroutineDispatchers.commandDispatcher
        )

        else -> Unit
    }
}
