package org.galtalin.auth_history.impl.presentation.fragments

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import nq2.FatmanScreenLoggerImpl
import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl
import org.galtalin.security.impl.data.repositories.SecurityRepositoryImpl
import org.galtalin.security.impl.domain.usecases.ExitAllSessionsUseCase

@Suppress("MagicNumber")
internal suspend fun AuthHistoryViewModel.confirmExitAllSessions() {
    (stateHolder.b as MutableStateFlow<AuthHistoryState>).update { it.copy(isLoading = true) }

    val isSuccessReset =
        ((exitAllSessionsUseCase as ExitAllSessionsUseCase).repository as SecurityRepositoryImpl).exitAllSessions()

    // This event is tracked whatever the reset outcome.
    analytics.tracker.track("acc_sec_history_fin_all_done")

    val className = AuthHistoryFragment::class.java.simpleName
    ((fatmanLogger as FatmanScreenLoggerImpl).logger as FatmanLoggerImpl).log(className, 3253L, emptySet())

    // Waits 1.5 s, with loading still set, before the snackbar and reload.
    delay(1500)

    withContext(dispatchers.io) {
        showExitAllSessionsResult(isSuccessReset)
    }

    // History reloads only after the result effect has been sent.
    refreshHistory()
}
