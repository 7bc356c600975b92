/*
 * Keeps the video state for one game. At creation it combines connection and authorization into
 * one handler, follows the time-limit flag, and takes VideoSourceEvents for this game from the
 * zone actions to set the stream URL and mark the video as playing. All three run in
 * viewModelScope. The public methods change single flags of the state: an error stops playback, a
 * ready session starts it, reset hides the controls, and checkTimeLimit copies the current limit
 * flag.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.VideoSourceEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.galtalin.game_broadcasting.impl.di.GameBroadcastingModule
import org.galtalin.ui_core.utils.launchIn

data class GameVideoState(
    val gameId: Long,
    val streamUrl: String = "",
    val isLoading: Boolean = false,
    val isPlaying: Boolean = false,
    val limitPlayer: Boolean = false,
    val showAuthWarningBanner: Boolean = false,
    val error: Throwable? = null,
    val isNetworkError: Boolean = false,
    val isVideoReady: Boolean = false,
    val showControls: Boolean = false,
)

/** The game's video in the game screen: its stream, the player's state and its controls. */
class GameVideoViewModel(gameId: Long, private val module: GameBroadcastingModule) : ViewModel() {
    val state = MutableStateFlow(GameVideoState(gameId))
    val urlUseCase = module.urlUseCase
    val streamLimit = module.streamLimit
    val fullScreenUseCase = module.fullScreenUseCase
    val registrationUseCase = module.registrationUseCase
    val appConfig = module.appConfig
    val navigator = module.navigator
    val dispatchers = module.dispatchers
    var loadJob: Job? = null

    init {
        combine(module.connection.observe(), module.authorized, ::combineConnectionAndAuth)
            .onEach { onConnectionAndAuthChanged(it) }
            .launchIn(viewModelScope)
        streamLimit.changes.onEach { onTimeLimitChanged(it) }.launchIn(viewModelScope)
        // newActions skips the replayed last action, so only sources sent after this view model
        // starts are applied, and events for other games are ignored.
        module.zoneActionUseCase.newActions.filterIsInstance<VideoSourceEvent>().filter { it.gameId == gameId }
            .onEach { source -> state.update { it.copy(streamUrl = source.broadcastUrl, isPlaying = true) } }.launchIn(viewModelScope)
    }

    /** True while the viewer still has to sign up before watching without the banner. */
    fun getPhoneActivationStatus(): Boolean = !module.isAuthorized()

    /**
     * Stores the error and clears loading and playing, so the error text shows unless a network
     * error is flagged.
     */
    fun handleBroadcastingError(error: Throwable) {
        state.update { it.copy(error = error, isLoading = false, isPlaying = false) }
    }

    fun loadBroadcastingSession() {
        state.update { it.copy(isPlaying = true, isVideoReady = true, isLoading = false) }
    }

    fun resetPlayer() {
        state.update { it.copy(isVideoReady = false, showControls = false) }
    }

    fun checkTimeLimit() {
        // Reads the flag once; the changes subscription in init covers later updates.
        state.update { it.copy(limitPlayer = streamLimit.isEnabled()) }
    }
}
