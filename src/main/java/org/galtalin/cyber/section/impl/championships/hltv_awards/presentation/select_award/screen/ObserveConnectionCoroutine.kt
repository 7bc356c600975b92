package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import androidx.lifecycle.viewModelScope

import org.galtalin.ui_core.utils.launchCatching

internal fun SelectAwardViewModel.observeConnection(connected: Boolean) {
    // Restarts observing the game details on every connection state emission
    gameDetailsJob?.cancel()
    gameDetailsJob = viewModelScope.launchCatching(this::handleError) {
        // Errors of the observation are passed to handleError; its job is kept in gameDetailsJob.
        observeHltvAwardsGameDetailsScenario()
    }
}
