/*
 * Routes a failed password change by exception type: a socket timeout or unknown host sends
 * ConnectionErrorEvent, a ServerException goes to handleServerException inside a coroutine on
 * viewModelScope, and any other exception goes to errorHandler.handle.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

import androidx.lifecycle.viewModelScope
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.security.api.domain.exceptions.IncorrectCurrentPasswordException
import org.galtalin.ui_core.utils.launchOnScope

internal fun PasswordChangeViewModel.handleChangePasswordError(e: Throwable) {
    when (e) {
        is IncorrectCurrentPasswordException -> {
            val currentState = screenState.state.value
            val incorrectPasswordState =
                PasswordChangeViewModel.ScreenUiState.IncorrectPassword(
                    currentState.password,
                    e.message.orEmpty()
                )
            // The new state keeps the password currently on screen and uses an empty message when
            // the exception has none; it is stored under "current_password_key".
            resultStore.put(incorrectPasswordState, "current_password_key")
        }
        else -> with(errorHandler) {
            when (e) {
                is SocketTimeoutException, is UnknownHostException -> events.send(ConnectionErrorEvent)
                is ServerException -> viewModelScope.launchOnScope(errorHandler::handle) { handleServerException(e) }
                else -> handle(e)
            }
        }
    }
}
