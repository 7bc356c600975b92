/*
 * Holds the floating zone window's state and its outgoing navigation events. The constructor
 * starts collectGameZoneBroadcastingUiState in the view model scope. The module's use cases,
 * navigator, connection and dispatchers are exposed as fields so that this collection and the
 * click handlers can reach them.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.game_broadcasting.impl.di.GameBroadcastingModule

data class GameZoneWindowUiState(
    val quality: String = "",
    val backUrl: String = "",
    val frontUrl: String = "",
    val sportImageUrl: String = "",
    val websocketUrl: String = "",
    val isOnline: Boolean = false,
    val showControlPanelVisible: Boolean = false,
    val isLoading: Boolean = false,
)

sealed interface ZoneViewEvent {
    data object NavigateOut : ZoneViewEvent
}

/** The game's zone broadcast in a floating window. */
class GameZoneWindowScreenViewModel(private val gameId: Long, private val module: GameBroadcastingModule) : ViewModel() {
    val uiState = MutableStateFlow(GameZoneWindowUiState())
    /**
     * Replay is 0, so an event emitted with no collector is dropped. The extra buffer of one lets
     * a single event be emitted without suspending while a collector is busy.
     */
    val events = MutableSharedFlow<ZoneViewEvent>(extraBufferCapacity = 1)
    val zoneActionUseCase = module.zoneActionUseCase
    val broadcastingNavigator = module.navigator
    val internetConnectionProvider = module.connection
    val coroutineDispatchers = module.dispatchers

    init {
        viewModelScope.launch { collectGameZoneBroadcastingUiState() }
    }

    fun getGameZoneBroadcastingStreamUseCase() = module.api.zoneStream(gameId)

    fun loader(show: Boolean) {
        uiState.update { it.copy(isLoading = show) }
    }
}
