/*
 * Stores the latest connectivity flag in the view model's connected field.
 */
package org.galtalin.security.impl.presentation.password.change.input_password

internal fun PasswordChangeViewModel.onConnectionStateChanged(connected: Boolean) {
    this.connected = connected
}
