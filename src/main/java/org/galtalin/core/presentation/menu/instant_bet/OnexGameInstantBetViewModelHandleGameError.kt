/*
 * Hands a game error to the error handler on the default dispatcher, printing the stack trace if
 * handling itself throws.
 */
package org.galtalin.core.presentation.menu.instant_bet

import androidx.lifecycle.viewModelScope
import org.galtalin.ui_core.utils.launchSafe

internal fun OnexGameInstantBetViewModel.handleGameError(throwable: Throwable) {
    launchSafe(viewModelScope = viewModelScope, dispatcher = dispatchers.default, onError = { it.printStackTrace() }) {
        errorHandlerUseCase.handle(throwable)
    }
}
