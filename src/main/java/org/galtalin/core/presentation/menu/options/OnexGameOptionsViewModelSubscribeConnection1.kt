/*
 * Runs handleGameErrorAction in viewModelScope on the default dispatcher through launchSafely,
 * passing a callback that prints the stack trace of any throwable it receives.
 */
package org.galtalin.core.presentation.menu.options

import androidx.lifecycle.viewModelScope
import org.galtalin.ui_core.utils.launchSafely

fun OnexGameOptionsViewModel.handleGameError(
    throwable: Throwable
) {
    viewModelScope.launchSafely(
        OnexGameOptionsViewModelHandleGameError1,
        context = dispatcherProvider.default
    ) { handleGameErrorAction(throwable) }
}
