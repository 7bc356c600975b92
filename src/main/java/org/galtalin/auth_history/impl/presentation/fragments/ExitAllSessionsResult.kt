/*
 * Turns the outcome of ending all sessions into one ShowSnackbarEffect whose text and callback
 * both follow the same flag.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import m90.ShowSnackbarEffect
import org.galtalin.uikit.components.snackbar.ErrorCallback
import org.galtalin.uikit.components.snackbar.SnackbarCallback
import org.galtalin.uikit.components.snackbar.SuccessCallback
import resources.R

internal fun AuthHistoryViewModel.showExitAllSessionsResult(isSuccessReset: Boolean) {
    val message =
        if (isSuccessReset) {
            resourceManager.getString(R.string.security_exit_success)
        } else {
            resourceManager.getString(R.string.security_exit_error)
        }

    // A true flag pairs security_exit_success with SuccessCallback, and false pairs
    // security_exit_error with ErrorCallback, so the text and the style always match.
    val callback: SnackbarCallback = if (isSuccessReset) SuccessCallback else ErrorCallback

    sendEffect(ShowSnackbarEffect(message = message, callback = callback))
}
