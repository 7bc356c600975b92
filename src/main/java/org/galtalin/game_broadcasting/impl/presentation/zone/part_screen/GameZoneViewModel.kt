/*
 * Keeps a game's zone broadcast in state. Each connection value goes to observeConnection, and
 * each true value restarts the zone stream. A StopZoneAction from the module's zone actions
 * cancels the stream and clears the zone. At most one zone stream is collected at a time, tracked
 * in zoneJob.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.part_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.galtalin.game_broadcasting.impl.di.GameBroadcastingModule
import org.galtalin.ui_core.utils.launchIn
import zone_models.StopZoneAction
import zone_models.ZoneBroadcastingModel

data class GameZoneState(
    val zone: ZoneBroadcastingModel? = null,
    val isLoading: Boolean = true,
    val isConnectionError: Boolean = false,
    val isBroadcastControlsVisible: Boolean = false,
)

/** The game's zone broadcast in the game screen: reloaded on each reconnect. */
class GameZoneViewModel(private val gameId: Long, private val module: GameBroadcastingModule) : ViewModel() {
    val state = MutableStateFlow(GameZoneState())
    val fullScreenUseCase = module.fullScreenUseCase
    private var zoneJob: Job? = null

    init {
        module.connection.observe().onEach { connected ->
            observeConnection(connected)
            if (connected) loadZone()
        }.launchIn(viewModelScope)
        module.zoneActionUseCase.newActions.filterIsInstance<StopZoneAction>().onEach {
            zoneJob?.cancel()
            // With zone null and isLoading false, the fragment falls through to the video text,
            // which is then empty.
            state.update { it.copy(zone = null, isLoading = false) }
        }.launchIn(viewModelScope)
    }

    private fun loadZone() {
        // Cancelling first keeps a single collector. For connection values true, false, true, the
        // first stream is cancelled when the second one starts.
        zoneJob?.cancel()
        // A stream failure ends loading and sets isConnectionError, which the fragment then shows
        // instead of the video.
        zoneJob = module.api.zoneStream(gameId)
            .onEach { zone -> state.update { it.copy(zone = zone, isLoading = false) } }
            .launchIn(viewModelScope) { state.update { it.copy(isLoading = false, isConnectionError = true) } }
    }
}
