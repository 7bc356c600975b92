/*
 * Reacts to a connectivity change: it refreshes the history when online, stores the flag and
 * clears loading, and sends NoConnectionEffect when offline.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import m90.NoConnectionEffect

internal fun AuthHistoryViewModel.onConnectionStateChanged(isConnected: Boolean) {
    if (isConnected) {
        refreshHistory()
    }

    (stateHolder.b as MutableStateFlow<AuthHistoryState>).update {
        it.copy(isConnected = isConnected, isLoading = false)
    }

    if (!isConnected) {
        sendEffect(NoConnectionEffect)
    }
}
