/*
 * For each timer model, cancels the job stored in timerJob and launches a new one that runs
 * runTimer, so older models stop being timed.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

suspend fun GameLiteViewModel.observeGameTimer() {
    timerSource()
        .onEach { model ->
            // Restart the timer for every new timer model
            timerJob?.cancel()
            // The onError handler is empty, so nothing here reacts to a failure reported to it.
            timerJob = launchCatching(
                onError = {},
                block = { runTimer(model) }
            )
        }
        .collect()
}
