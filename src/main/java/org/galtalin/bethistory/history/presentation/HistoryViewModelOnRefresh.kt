/*
 * Waits one second, then clears the refreshing flag in state.
 */
package org.galtalin.bethistory.history.presentation

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun HistoryViewModel.onRefresh() {
    delay(1000L)
    _state.update { it.copy(refreshing = false) }
}
