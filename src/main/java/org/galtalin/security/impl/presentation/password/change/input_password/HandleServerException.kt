/*
 * Turns a ServerException into events: an expired token sends ExpireTokenEvent with its message,
 * while any other error shows its non-null message in a coroutine and also goes to
 * errorHandler.handle.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

import androidx.lifecycle.viewModelScope
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.ui_core.utils.launchOnScope

internal fun PasswordChangeViewModel.handleServerException(e: ServerException) {
    if (e.errorCode == ErrorsCode.TokenExpiredError) {
        events.send(ExpireTokenEvent(e.message.orEmpty()))
    } else {
        e.message?.let { errorMessage ->
            viewModelScope.launchOnScope(errorHandler::handle) { showErrorMessage(errorMessage) }
        }
        errorHandler.handle(e)
    }
}
