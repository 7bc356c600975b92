/*
 * Runs one cancellable pipeline that, while some game has a timer, turns uiState changes into
 * per-second countdown ticks and republishes each game's remaining time and progress. uiState is
 * debounced, and each settled state restarts timerTicks. Every distinct tick rebuilds the
 * TimerProgress entries in timerProgresses, one per gameColorType, and copies the list into the
 * timer data source.
 */
package org.galtalin.authenticator.impl.ui.fragments.authenticator

import formatters.TimerFormatter
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import models.TimerProgress
import kotlin.time.Duration.Companion.seconds

@OptIn(FlowPreview::class)
internal fun AuthenticatorViewModel.startTimerIfNeeded() {
    // Calling again cancels the previous pipeline first, so only one collects at a time.
    timerJob?.cancel()
    timerJob = null

    // With no timer value for the current games, timerJob stays null and nothing is launched.
    if (uiState.value.games.findTimerSeconds() == null) return

    // A state passes only after uiState has been unchanged for 4 seconds, and flatMapLatest then
    // replaces the running tick flow with a new one.
    timerJob = uiState.debounce(4.seconds)
        .flatMapLatest {
            timerTicks()
        }
        .distinctUntilChanged()
        .onEach { _ ->
            if (uiState.value.games.findTimerSeconds()?.takeIf { it > 0 } == null) {
                timerJob?.cancel()
            }

            val games = uiState.value.games
            if (games.findTimerSeconds()?.takeIf { it > 0 } == null) {
                timerJob?.cancel()
            }

            for (game in games) {
                val remaining = game.expiryTime.secondsFor()
                // Progress is measured against a 180-second window.
                val progress = if (remaining > 0) remaining / 180.0 else 0.0
                val initialProgress = TimerFormatter.format(remaining)
                val item = TimerProgress(
                    progress = progress,
                    progressInSec = remaining,
                    gameColorType = game.gameColorType,
                    timer = initialProgress,
                )

                // An existing entry for the colour is overwritten in place, which keeps its
                // position in the list; a new colour is appended.
                val existing = timerProgresses.firstOrNull { it.gameColorType == item.gameColorType }
                if (existing != null) {
                    timerProgresses[timerProgresses.indexOf(existing)] = item
                } else {
                    timerProgresses.add(item)
                }

                // toList publishes a new list, so later edits to timerProgresses don't change a
                // value already emitted.
                timerUseCase.repository.dataSource.flow.value = timerProgresses.toList()
            }
        }
        .catch {
            updateTimerRunning(running = true)
        }
        .launchCatching(getViewModelScope(), Throwable::printStackTrace)
}
