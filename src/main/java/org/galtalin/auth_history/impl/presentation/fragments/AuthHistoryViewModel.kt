/*
 * Keeps the session list state in a UdfStateHolder, which starts from an empty AuthHistoryState,
 * and exposes the actions for ending one session or all of them. From creation it watches the
 * connection flow and passes each value to onConnectionStateChanged. refreshHistory runs the load
 * and records a failure's message in the state. All this work runs in viewModelScope, so it stops
 * when the view model is cleared.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import androidx.lifecycle.viewModelScope
import i90.GetAuthHistoryUseCaseImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import nq2.FatmanScreenLoggerImpl
import org.galtalin.auth_history.impl.data.repositories.AuthSession
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.security.impl.domain.usecases.ExitAllSessionsUseCase
import org.galtalin.security.impl.domain.usecases.ExitSessionUseCase
import resources.ResourceManager

/**
 * The defaults: not loading, not connected, visible, no error, no sessions, a count of 0.
 */
data class AuthHistoryState(
    val isLoading: Boolean = false,
    val isConnected: Boolean = false,
    val isVisible: Boolean = true,
    val errorMessage: String? = null,
    val sessions: List<AuthSession> = emptyList(),
    val totalCount: Int = 0,
)

class AuthHistoryViewModel(
    val historyProvider: GetAuthHistoryUseCaseImpl,
    val exitSessionUseCase: ExitSessionUseCase,
    val exitAllSessionsUseCase: ExitAllSessionsUseCase,
    val analytics: Analytics,
    val fatmanLogger: FatmanScreenLoggerImpl,
    val resourceManager: ResourceManager,
    val dispatchers: Dispatchers,
    connection: Flow<Boolean>,
) : UdfViewModel(stateHolder = UdfStateHolder(AuthHistoryState())) {
    class Analytics(val tracker: Tracker)
    fun interface Tracker {
        fun track(event: String)
    }
    class Dispatchers(val io: CoroutineDispatcher)

    /**
     * The cast throws if the held value is not an AuthHistoryState.
     */
    val state: AuthHistoryState get() = stateHolder.b.value as AuthHistoryState

    init {
        // Collected for the whole life of the view model.
        connection.onEach { onConnectionStateChanged(it) }.launchIn(viewModelScope)
    }

    fun refreshHistory() {
        viewModelScope.launch {
            // Only Exception is caught. A null message becomes an empty string, and loading is
            // switched off.
            try {
                loadHistoryBlock()
            } catch (error: Exception) {
                setState(state.copy(errorMessage = error.message.orEmpty(), isLoading = false))
            }
        }
    }

    /**
     * Accepts any object as an effect.
     */
    fun sendEffect(effect: Any) = postSideEffect(effect)

    fun onExitSessionConfirmed(id: String) {
        // Every confirmation launches its own coroutine, so several confirms can run at the same
        // time.
        viewModelScope.launch { confirmExitSession(id) }
    }

    fun onExitAllSessionsConfirmed() {
        // Launched separately from single-session exits, with no ordering between the two.
        viewModelScope.launch { confirmExitAllSessions() }
    }
}
