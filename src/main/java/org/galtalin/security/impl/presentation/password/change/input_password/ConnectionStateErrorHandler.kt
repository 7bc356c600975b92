/*
 * Reports a connection-state failure only by printing its stack trace.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

internal fun PasswordChangeViewModel.onConnectionStateError(e: Throwable) {
    e.printStackTrace()
}
