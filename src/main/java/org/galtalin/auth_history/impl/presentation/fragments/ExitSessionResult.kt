/*
 * Sends one snackbar effect with the security_reset_success text and SuccessCallback; with no
 * parameter, every call shows the same message.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import m90.ShowSnackbarEffect
import org.galtalin.uikit.components.snackbar.SuccessCallback
import resources.R

internal fun AuthHistoryViewModel.showExitSessionResult() {
    val message =
        resourceManager.getString(R.string.security_reset_success)

    sendEffect(ShowSnackbarEffect(message = message, callback = SuccessCallback))
}
