/*
 * Sends ErrorMessageEvent with the message, but sends nothing when the message is empty.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

internal fun PasswordChangeViewModel.showErrorMessage(message: String) {
    if (message.isNotEmpty()) {
        events.send(ErrorMessageEvent(message))
    }
}
