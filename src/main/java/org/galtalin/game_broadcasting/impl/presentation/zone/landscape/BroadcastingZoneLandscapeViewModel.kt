/*
 * Holds the landscape zone screen's state, seeded from the params it was opened with. Each value
 * from the module's connection flow goes to a single handler object built around this view model,
 * which is created once for the view model's lifetime.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.landscape

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import org.galtalin.game_broadcasting.api.presentation.models.BroadcastingZoneLandscapeParams
import org.galtalin.game_broadcasting.impl.di.GameBroadcastingModule
import org.galtalin.ui_core.utils.launchIn

/**
 * isConnected and isControlsVisible start false, so the fragment shows the loading text and no
 * stop button until they change.
 */
data class BroadcastingZoneLandscapeState(
    val params: BroadcastingZoneLandscapeParams,
    val isConnected: Boolean = false,
    val isControlsVisible: Boolean = false,
)

/** The zone broadcast in full screen. */
class BroadcastingZoneLandscapeViewModel(params: BroadcastingZoneLandscapeParams, module: GameBroadcastingModule) : ViewModel() {
    val state = MutableStateFlow(BroadcastingZoneLandscapeState(params))
    val zoneEventUseCase = module.zoneActionUseCase

    init {
        val observeConnection = BroadcastingZoneLandscapeObserveConnection(this)
        module.connection.observe().onEach { observeConnection(it) }.launchIn(viewModelScope)
    }
}
