/*
 * Handles a connection error only by printing its stack trace; no state changes.
 */
package org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send

internal fun onConnectionError(error: Throwable) {
    error.printStackTrace()
}
