package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

import org.galtalin.ui_core.utils.launchIn

/**
 * gameId and live are read once at call time, so a later state change takes effect only on a new
 * call.
 */
internal suspend fun SelectAwardViewModel.observeHltvAwardsGameDetailsScenario() {
    hltvAwardsGameDetailsScenario
        .invoke(
            gameId = currentState().gameId,
            live = currentState().live,
        )
        .onEach { item -> collectHltvAwardsGameDetails(item) }
        .launchIn(viewModelScope + dispatchers.default)
}
