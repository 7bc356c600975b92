/*
 * Ends one session by id: it sets the loading flag and wraps the id in an ExitSessionRequest. It
 * sends that request with the current token and language through the service provider, then shows
 * a success snackbar and refreshes the history.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import wy3.ExitSessionRequest

internal suspend fun AuthHistoryViewModel.confirmExitSession(id: String) {
    (stateHolder.b as MutableStateFlow<AuthHistoryState>).update { it.copy(isLoading = true) }

    val repository = exitSessionUseCase.repository
    val serviceProvider = repository.serviceProvider
    val token = repository.tokenProvider.getToken()
    val language = repository.languageProvider.getLanguage()
    val request = ExitSessionRequest(id)
    serviceProvider.get().exitSession(token, language, 1, request)

    withContext(dispatchers.io) {
        showExitSessionResult()
    }

    refreshHistory()
}
