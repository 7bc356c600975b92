/*
 * Writes each score mode from matchCacheSource into the UI state, and update reapplies the copy if
 * another writer changed the state meanwhile.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

suspend fun GameLiteViewModel.observeMatchCacheScoreMode() {
    // Only scoreMode changes.
    matchCacheSource().onEach { scoreMode ->
        stateHolder.state.update { state ->
            state.copy(scoreMode = scoreMode)
        }
    }.collect()
}
