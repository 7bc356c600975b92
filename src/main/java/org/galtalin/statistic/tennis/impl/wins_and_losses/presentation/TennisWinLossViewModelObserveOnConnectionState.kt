/*
 * Reacts to connectivity changes only while the screen shows an error or no-connection state:
 * reconnecting reloads content on the IO dispatcher, while losing connection calls
 * onConnectionLost.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun TennisWinLossViewModel.observeOnConnectionState(connected: Boolean) {
    val currentState = state.value
    if (currentState is TennisWinLossError || currentState is TennisWinLossNoConnection) {
        if (connected) {
            viewModelScope.launch(baseContext + dispatchers.io) {
                loadContent()
            }
        } else {
            onConnectionLost()
        }
    }
}
