package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

/**
 * gameId and live are read once at call time, so a later state change takes effect only on a new
 * call. It collects until the calling job is cancelled, so errors reach that job's handler.
 */
internal suspend fun SelectAwardViewModel.observeHltvAwardsGameDetailsScenario() {
    hltvAwardsGameDetailsScenario
        .invoke(
            gameId = currentState().gameId,
            live = currentState().live,
        )
        .onEach { item -> collectHltvAwardsGameDetails(item) }
        .flowOn(dispatchers.default)
        .collect()
}
