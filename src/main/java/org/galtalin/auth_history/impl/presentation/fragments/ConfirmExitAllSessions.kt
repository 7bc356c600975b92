/*
 * Ends all sessions in one pass: it sets loading, calls the repository, and records an analytics
 * event and a log entry. It then reports the Boolean result as a snackbar and refreshes the
 * history.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@Suppress("MagicNumber")
internal suspend fun AuthHistoryViewModel.confirmExitAllSessions() {
    (stateHolder.b as MutableStateFlow<AuthHistoryState>).update { it.copy(isLoading = true) }

    val isSuccessReset =
        exitAllSessionsUseCase.repository.exitAllSessions()

    analytics.tracker.track("acc_sec_history_fin_all_done")

    val className = AuthHistoryFragment::class.java.simpleName
    fatmanLogger.logger.log(className, 3253L, emptySet())

    // The result snackbar is sent only after a 1500 ms pause.
    delay(1500)

    withContext(dispatchers.io) {
        showExitAllSessionsResult(isSuccessReset)
    }

    refreshHistory()
}
