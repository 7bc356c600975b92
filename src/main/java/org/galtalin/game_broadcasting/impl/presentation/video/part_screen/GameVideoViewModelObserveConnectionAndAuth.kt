/*
 * Handles a connection change. When connected, it clears the error, then either starts a URL load
 * if no URL is held or loads the session. When disconnected, it empties the URL, flags a network
 * error and resets the player.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import org.galtalin.ui_core.utils.launchWithHandler

internal suspend fun GameVideoViewModel.onConnectionAndAuthChanged(
    connected: Boolean,
) {
    if (connected) {
        state.update {
            it.copy(
                error = null,
            )
        }

        if (state.value.streamUrl.isEmpty()) {
            when {
                // A new URL load is not launched while an earlier load job is still active.
                loadJob == null || (!loadJob!!.isActive) -> {
                    loadJob = launchWithHandler(
                        scope = viewModelScope,
                        onError = this::handleBroadcastingError,
                        dispatcherProvider = dispatchers.io,
                        block = { getBroadcastingUrl() }
                    )
                }
            }
        } else {
            loadBroadcastingSession()
        }
    } else {
        // Clearing streamUrl here makes the next connected event fetch a fresh URL.
        state.update {
            it.copy(
                streamUrl = "",
                isPlaying = false,
                isVideoReady = false,
                isLoading = false,
                isNetworkError = true,
            )
        }
        resetPlayer()
    }
}
