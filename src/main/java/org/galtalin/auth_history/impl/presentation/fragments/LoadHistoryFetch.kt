/*
 * Loads a page of sessions and writes its items and count into the state.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal suspend fun AuthHistoryViewModel.loadHistoryFetch() {

    // The loading flag is raised only for a visible, connected screen with no error shown.
    if (state.isVisible && state.isConnected && state.errorMessage == null) {
        (stateHolder.b as MutableStateFlow<AuthHistoryState>).update { it.copy(isLoading = true) }
    }

    val page = historyProvider.repository.load()

    (stateHolder.b as MutableStateFlow<AuthHistoryState>).update {
        it.copy(
            sessions = page.items,
            totalCount = page.count,
            errorMessage = null,
            isLoading = false,
        )
    }
}
