/*
 * Holds the floating video window's state and loads its stream. The constructor subscribes to the
 * connection flow. Each true value starts a request on the module's io dispatcher, and its result
 * fills videoId and url in state, which the fragment renders. UiActions is a buffered channel that
 * the fragment drains for one-off actions such as WindowCloseAction.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.window_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import org.galtalin.game_broadcasting.impl.di.GameBroadcastingModule
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import org.galtalin.ui_core.utils.launchWithHandler

data class GameVideoWindowState(
    val gameId: Long,
    val broadcastType: GameBroadcastType = GameBroadcastType.VIDEO,
    val videoId: String = "",
    val url: String = "",
    val isControlsVisible: Boolean = false,
)

/** The game's video in a floating window: its stream is loaded on each connection. */
class GameVideoWindowScreenViewModel(gameId: Long, module: GameBroadcastingModule) : ViewModel() {
    val state = MutableStateFlow(GameVideoWindowState(gameId))
    val zoneActionUseCase = module.zoneActionUseCase
    val uiActions = UiActions()

    init {
        // Only true values pass the filter. A drop to false leaves the last videoId and url in
        // place, and each reconnect fetches the stream again.
        module.connection.observe().filter { it }.onEach {
            launchWithHandler(viewModelScope, Throwable::printStackTrace, module.dispatchers.io) {
                val stream = module.api.videoStream(gameId)
                state.update { it.copy(videoId = stream.videoId, url = stream.url) }
            }
        }.launchIn(viewModelScope)
    }

    class UiActions {
        /**
         * The channel is exposed through receiveAsFlow, so each action reaches a single collector
         * once. With no collector, actions queue in the buffer, and publish suspends when the
         * buffer is full.
         */
        private val channel = Channel<Any>(Channel.BUFFERED)
        val actions = channel.receiveAsFlow()

        suspend fun publish(action: Any) = channel.send(action)
    }
}

/** Closes the window: the video goes back into the game screen. */
object WindowCloseAction
