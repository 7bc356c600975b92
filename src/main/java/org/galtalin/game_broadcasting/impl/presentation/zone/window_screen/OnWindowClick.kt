package org.galtalin.game_broadcasting.impl.presentation.zone.window_screen

import zone_models.WindowZoneAction

/**
 * Sends the window action built from the UI state, then emits [ZoneViewEvent.NavigateOut].
 */
internal suspend fun GameZoneWindowScreenViewModel.onWindowClick() {
    // One UI state snapshot supplies the action's arguments, in this fixed order.
    uiState.value.let {
        with(it) {
            zoneActionUseCase(WindowZoneAction(frontUrl, quality, backUrl, sportImageUrl))
        }
    }
    events.tryEmit(ZoneViewEvent.NavigateOut)
}
