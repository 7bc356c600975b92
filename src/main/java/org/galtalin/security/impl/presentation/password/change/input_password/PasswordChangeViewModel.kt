/*
 * Drives the password change. onSaveClicked records the current password in the result store, then
 * calls changePassword in viewModelScope. It reports success as an event and hands failure to
 * handleChangePasswordError. Connection updates are collected from creation for the view model's
 * lifetime.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

fun interface PasswordErrorHandler {
    fun handle(throwable: Throwable)
}

class PasswordChangeViewModel(
    private val changePassword: suspend (current: String, new: String) -> Unit,
    connectionState: Flow<Boolean>,
    val errorHandler: PasswordErrorHandler,
) : ViewModel() {
    sealed interface ScreenUiState {
        val password: String

        data class Input(override val password: String) : ScreenUiState
        data class IncorrectPassword(override val password: String, val message: String) : ScreenUiState
    }

    class ScreenState {
        val state = MutableStateFlow<ScreenUiState>(ScreenUiState.Input(""))
    }

    class ResultStore {
        val results = MutableStateFlow<Map<String, ScreenUiState>>(emptyMap())

        /**
         * update retries atomically, and a put under an existing key replaces the earlier state.
         */
        fun put(state: ScreenUiState, key: String) = results.update { it + (key to state) }
    }

    class Events {
        val flow = MutableSharedFlow<Any>(extraBufferCapacity = 16)

        fun send(event: Any) {
            // With no collector the event is dropped; with collectors, tryEmit fails and drops it
            // only when the 16 extra slots are full.
            flow.tryEmit(event)
        }
    }

    val screenState = ScreenState()
    val resultStore = ResultStore()
    val events = Events()
    var connected = true

    init {
        // catch ends the flow after passing its error to onConnectionStateError, so later
        // connection changes are not seen.
        connectionState.onEach { onConnectionStateChanged(it) }.catch { onConnectionStateError(it) }.launchIn(viewModelScope)
    }

    fun onSaveClicked(current: String, new: String) {
        screenState.state.value = ScreenUiState.Input(current)
        // Storing Input under this key clears any incorrect-password message the fragment shows.
        resultStore.put(screenState.state.value, "current_password_key")
        viewModelScope.launch {
            runCatching { changePassword(current, new) }.fold({ events.send(PasswordChangedEvent) }, { handleChangePasswordError(it) })
        }
    }
}
