/*
 * Password change outcomes, which PasswordChangeFragment turns into message text.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

data object ConnectionErrorEvent

data class ExpireTokenEvent(val message: String)

data class ErrorMessageEvent(val message: String)

data object PasswordChangedEvent
