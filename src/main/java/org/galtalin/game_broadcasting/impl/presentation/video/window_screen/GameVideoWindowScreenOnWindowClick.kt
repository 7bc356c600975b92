/*
 * Handles a click on the video window by sending the zone action use case a VideoSourceEvent built
 * from the current state, then asking the UI to close the window.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.window_screen

import events.VideoSourceEvent

class GameVideoWindowScreenOnWindowClick(
    private val viewModel: GameVideoWindowScreenViewModel
) {

    suspend operator fun invoke() {
        val videoSourceEvent = VideoSourceEvent(
            gameId = viewModel.state.value.gameId,
            broadcastType = viewModel.state.value.broadcastType,
            sessionId = viewModel.state.value.videoId,
            broadcastUrl = viewModel.state.value.url
        )
        viewModel.zoneActionUseCase(videoSourceEvent)
        // Published only after the use case returns; if it throws, no close action is sent.
        viewModel.uiActions.publish(WindowCloseAction)
    }
}
