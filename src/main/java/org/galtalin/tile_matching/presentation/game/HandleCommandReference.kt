/*
 * Routes each game command to a view model action: play, start or load under job guards, bonus
 * banner toggles, reset, stop, or clearing the in-progress flag. Long work is launched on the
 * default dispatcher in the view model scope with its own error handler, and other commands are
 * ignored.
 */
package org.galtalin.tile_matching.presentation.game

import androidx.lifecycle.viewModelScope
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.GameStateCommand
import org.galtalin.core.domain.GameStopCommand
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.ui_core.utils.launchCatching
import org.galtalin.ui_core.utils.launchWithRetry

/**
 * Reference to the view model's handleCommand: reacts to each game command.
 */
internal class HandleCommandReference(private val receiver: TileMatchingGameViewModel) {
    suspend operator fun invoke(command: GameCommand) {
        val commands = receiver.commands
        val gameState = receiver.gameStateUseCase
        val dispatchers = receiver.dispatchers
        when (command) {
            is GameStateCommand.Play -> {
                // Set before launching, so loading shows even before the play block runs.
                receiver.loading.set(true)
                receiver.viewModelScope.launchCatching(
                    onError = PlayIfPossibleErrorHandler(receiver),
                    context = dispatchers.default,
                    block = PlayIfPossibleBlock(receiver)
                )
            }
            is GameStateCommand.StartGame -> {
                val gameJob = receiver.gameJob
                // Launches only when no start job exists or the previous one has finished, so
                // repeated StartGame commands don't run the game twice; the new job is stored back
                // on the view model.
                if (gameJob == null || !gameJob.isActive) {
                    receiver.gameJob = receiver.viewModelScope.launchCatching(
                        onError = StartGameErrorHandler(receiver),
                        context = dispatchers.default,
                        block = StartGameBlock(receiver)
                    )
                }
            }
            is GameStateCommand.GetActiveGame -> {
                val activeGameJob = receiver.activeGameJob
                if (activeGameJob == null || !activeGameJob.isActive) {
                    // Guarded like StartGame by its own stored job, so only one active-game load
                    // runs at a time; GetActiveGameErrorHandler is given 0 alongside the view
                    // model.
                    receiver.activeGameJob = receiver.viewModelScope.launchWithRetry(
                        jobName = TileMatchingGameViewModel::class.java.name + ".getActiveGame",
                        retryCount = 5,
                        retryDelay = 5L,
                        ignoredExceptions = listOf(
                            UserAuthException::class.java,
                            BadDataResponseException::class.java,
                            ServerException::class.java
                        ),
                        block = GetActiveGameBlock(receiver),
                        context = dispatchers.default,
                        onError = GetActiveGameErrorHandler(receiver, 0)
                    )
                }
            }
            is GameStateCommand.Reset -> {
                receiver.resetGame()
            }
            is GameStateCommand.ShowBonus -> {
                if (gameState.isAllowed()) {
                    // Banner state is the inverse of the command: ShowBonus sends false and
                    // HideBonus sends true, and each only when the game state use case allows it.
                    commands.value = BonusBannerState(false)
                }
            }
            is GameStateCommand.HideBonus -> {
                if (gameState.isAllowed()) {
                    commands.value = BonusBannerState(true)
                }
            }
            is GameStateCommand.Stop, is GameStopCommand -> {
                // Both the state-level Stop and a GameStopCommand end the game the same way.
                receiver.stopGame()
            }
            is GameFinishedCommand -> {
                receiver.gameInProgressFlow.value = GameInProgress(false)
            }
            else -> {}
        }
    }
}
