package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

suspend fun GameLiteViewModel.observeMatchCacheScoreMode() {
    // Only scoreMode changes; the cast throws if state is not a MutableStateFlow.
    matchCacheSource().onEach { scoreMode ->
        (stateHolder.state as MutableStateFlow<GameLiteState>).update { state ->
            state.copy(scoreMode = scoreMode)
        }
    }.collect()
}
