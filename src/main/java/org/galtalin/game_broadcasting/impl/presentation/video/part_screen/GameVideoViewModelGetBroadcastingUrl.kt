/*
 * Fetches the stream URL for the current game id and publishes it in one state update that also
 * starts playback and clears the loading and error flags.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

import kotlinx.coroutines.flow.update

internal suspend fun GameVideoViewModel.getBroadcastingUrl() {
    // If a later call throws, this function leaves isLoading set to true.
    state.update { it.copy(isLoading = true) }

    val gameId = state.value.gameId

    val streamUrl = urlUseCase.getUrl(gameId)

    val phoneActivationStatus = getPhoneActivationStatus()

    state.update {
        it.copy(
            streamUrl = streamUrl,
            isPlaying = true,
            limitPlayer = streamLimit.isEnabled(),
            showAuthWarningBanner = phoneActivationStatus,
            isLoading = false,
            error = null,
            isNetworkError = false,
        )
    }
}
